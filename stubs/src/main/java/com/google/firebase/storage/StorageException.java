/* Stand-in for Firebase Storage's StorageException (see FirebaseStorage). */
package com.google.firebase.storage;

import java.io.IOException;

public class StorageException extends IOException {
    public StorageException(String message) {
        super(message);
    }
}
