/* Stand-in for Firebase Storage's StorageReference (see FirebaseStorage). */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(storage, path.isEmpty() ? name : path + "/" + name);
    }

    public String getPath() {
        return "/" + path;
    }

    /** The object's file; a missing object fails with StorageException. */
    public File getFile() throws StorageException {
        File file = new File(storage.root, path);
        if (!file.isFile()) throw new StorageException("Object does not exist at location " + getPath());
        return file;
    }

    public Task<Uri> getDownloadUrl() {
        try {
            getFile();
            // The task is already complete, unlike Firebase Storage, whose URL arrives later from
            // the server.
            return Tasks.forResult(Uri.parse(storage.baseUrl() + Uri.encode(getPath(), "/")));
        } catch (IOException e) {
            return Tasks.forException(e instanceof StorageException ? e : new StorageException(e.getMessage()));
        }
    }

    /** Copies the object into the file. */
    public Task<Void> getFile(File destination) {
        try {
            // This copies before returning, unlike Firebase Storage, whose getFile downloads in
            // the background.
            Files.copy(getFile().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e instanceof StorageException ? e : new StorageException(e.getMessage()));
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
