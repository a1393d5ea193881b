/*
 * Builds SleepDataRepository for Dagger from three dependencies: FirebaseAuth, FirebaseFirestore
 * and a SleepDataDao. Each is taken from its own provider when get() runs and passed on through
 * newInstance.
 */
package co.bradeza.sleep.data.repository;

import co.bradeza.sleep.data.db.SleepDataDao;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepDataRepository_Factory implements Factory<SleepDataRepository> {
    private final Provider<FirebaseAuth> firebaseAuthProvider;

    private final Provider<FirebaseFirestore> fireStoreProvider;

    private final Provider<SleepDataDao> sleepDataDaoProvider;

    /**
     * Both create() and get() forward these providers by position, so they must stay in the same
     * order as the repository constructor's parameters.
     */
    public SleepDataRepository_Factory(Provider<FirebaseAuth> firebaseAuthProvider,
                                       Provider<FirebaseFirestore> fireStoreProvider, Provider<SleepDataDao> sleepDataDaoProvider) {
        this.firebaseAuthProvider = firebaseAuthProvider;
        this.fireStoreProvider = fireStoreProvider;
        this.sleepDataDaoProvider = sleepDataDaoProvider;
    }

    @Override
    public SleepDataRepository get() {
        // Providers are read in the order auth, Firestore, DAO. Every call yields a fresh
        // repository because this factory stores none.
        return newInstance(firebaseAuthProvider.get(), fireStoreProvider.get(), sleepDataDaoProvider.get());
    }

    public static SleepDataRepository_Factory create(
            Provider<FirebaseAuth> firebaseAuthProvider, Provider<FirebaseFirestore> fireStoreProvider, Provider<SleepDataDao> sleepDataDaoProvider) {
        return new SleepDataRepository_Factory(firebaseAuthProvider, fireStoreProvider, sleepDataDaoProvider);
    }

    /**
     * Public so that code already holding all three objects can construct the repository without
     * providers.
     */
    public static SleepDataRepository newInstance(FirebaseAuth firebaseAuth,
                                                  FirebaseFirestore fireStore, SleepDataDao sleepDataDao) {
        return new SleepDataRepository(firebaseAuth, fireStore, sleepDataDao);
    }
}
