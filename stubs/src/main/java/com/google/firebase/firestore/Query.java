/* Stand-in for Firestore's Query (see FirebaseFirestore): a collection's documents, in order. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseFirestore firestore;
    final DocumentReference parent;
    final String name;
    private final List<String> orderBy;

    Query(FirebaseFirestore firestore, DocumentReference parent, String name, List<String> orderBy) {
        this.firestore = firestore;
        this.parent = parent;
        this.name = name;
        this.orderBy = orderBy;
    }

    public Query orderBy(String field) {
        List<String> fields = new ArrayList<>(orderBy);
        fields.add(field);
        return new Query(firestore, parent, name, fields);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (firestore) {
            Map<String, FirebaseFirestore.Node> nodes =
                    (parent == null ? firestore.root : parent.node()).collections.get(name);
            if (nodes != null) {
                for (Map.Entry<String, FirebaseFirestore.Node> entry : nodes.entrySet()) {
                    if (entry.getValue().data != null) {
                        documents.add(new DocumentSnapshot(firestore, entry.getKey(), entry.getValue().data));
                    }
                }
            }
        }
        for (int i = orderBy.size() - 1; i >= 0; i--) {
            String field = orderBy.get(i);
            // Documents without the field stay and sort first here, unlike Firestore, whose
            // orderBy leaves them out.
            documents.sort(Comparator.comparing(document -> (Comparable) document.getData().get(field),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        // The task is already complete, unlike Firestore, whose get completes later.
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
