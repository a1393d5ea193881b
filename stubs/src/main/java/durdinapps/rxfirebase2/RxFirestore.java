/*
 * Stand-in for RxFirebase's RxFirestore (not served here): a query's snapshot as a Maybe that is
 * empty when the query finds no documents.
 */
package durdinapps.rxfirebase2;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Maybe;

public class RxFirestore {

    public static Maybe<QuerySnapshot> getCollection(Query query) {
        return Maybe.defer(() -> {
            QuerySnapshot snapshot = query.get().getResult();
            return snapshot.isEmpty() ? Maybe.<QuerySnapshot>empty() : Maybe.just(snapshot);
        });
    }
}
