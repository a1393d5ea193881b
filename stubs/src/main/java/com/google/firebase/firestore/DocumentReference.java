/* Stand-in for Firestore's DocumentReference (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final CollectionReference collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, CollectionReference collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collection.getPath() + "/" + id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, this, name);
    }

    FirebaseFirestore.Node node() {
        FirebaseFirestore.Node parent = collection.parent == null ? firestore.root : collection.parent.node();
        return firestore.node(parent, collection.name, id);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(firestore, id, node().data));
        }
    }

    /** Replaces the whole document with the object's fields. */
    public Task<Void> set(Object value) {
        synchronized (firestore) {
            // Gson maps the object field by field, while Firestore reads public getters and fields
            // and honours its own annotations.
            node().data = firestore.toMap(firestore.toJson(value).getAsJsonObject());
        }
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }
}
