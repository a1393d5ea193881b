/*
 * Creates ListenDataRepository objects for Dagger by combining a FirebaseFirestore instance and a
 * ListenDao. Each is fetched from its provider at the moment get() is called and passed on through
 * newInstance.
 */
package co.bradeza.sleep.data.repository;

import co.bradeza.sleep.data.db.ListenDao;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenDataRepository_Factory implements Factory<ListenDataRepository> {
    private final Provider<FirebaseFirestore> fireStoreProvider;

    /**
     * A provider rather than a direct ListenDao, so the DAO is not looked up until a repository is
     * actually requested.
     */
    private final Provider<ListenDao> listenDaoProvider;

    public ListenDataRepository_Factory(Provider<FirebaseFirestore> fireStoreProvider,
                                        Provider<ListenDao> listenDaoProvider) {
        this.fireStoreProvider = fireStoreProvider;
        this.listenDaoProvider = listenDaoProvider;
    }

    @Override
    public ListenDataRepository get() {
        // Firestore is fetched before the DAO, matching the constructor's parameter order. Nothing
        // is kept, so each call returns a separate repository.
        return newInstance(fireStoreProvider.get(), listenDaoProvider.get());
    }

    public static ListenDataRepository_Factory create(Provider<FirebaseFirestore> fireStoreProvider,
                                                      Provider<ListenDao> listenDaoProvider) {
        return new ListenDataRepository_Factory(fireStoreProvider, listenDaoProvider);
    }

    public static ListenDataRepository newInstance(FirebaseFirestore fireStore,
                                                   ListenDao listenDao) {
        return new ListenDataRepository(fireStore, listenDao);
    }
}
