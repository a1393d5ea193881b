/* Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String id, Map<String, Object> data) {
        this.firestore = firestore;
        this.id = id;
        this.data = data == null ? null : new LinkedHashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** Null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** The document mapped onto the class's fields; null when it does not exist. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : FirebaseFirestore.GSON.fromJson(firestore.toJson(data), type);
    }
}
