/* Stand-in for Firestore's CollectionReference (see FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, DocumentReference parent, String name) {
        super(firestore, parent, name, Collections.emptyList());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, this, id);
    }

    /**
     * This is package-private here, while the library's getPath is public.
     */
    String getPath() {
        return parent == null ? name : parent.getPath() + "/" + name;
    }
}
