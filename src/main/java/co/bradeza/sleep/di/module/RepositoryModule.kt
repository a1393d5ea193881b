/*
 * Tells Dagger how to build the data repositories, each marked @Singleton so a component with that
 * scope hands out one shared instance. The providers only wire dependencies taken from the graph:
 * Room DAOs, Firebase Auth and Firestore, a Facebook LoginManager, a Context and a
 * SharedPreferencesManager. The same Firestore instance reaches the sleep, listen and survey
 * repositories.
 */
package co.bradeza.sleep.di.module

import android.content.Context
import co.bradeza.sleep.data.db.ListenDao
import co.bradeza.sleep.data.db.SleepDataDao
import co.bradeza.sleep.data.device.DeviceRepository
import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.FacebookRepository
import co.bradeza.sleep.data.repository.ListenDataRepository
import co.bradeza.sleep.data.repository.NativeSurveyRepository
import co.bradeza.sleep.data.repository.SleepDataRepository
import co.bradeza.sleep.domain.interfaces.IDeviceRepository
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * Returns the concrete DeviceRepository typed as IDeviceRepository, so injection sites request
     * the interface rather than the class.
     */
    @Provides
    @Singleton
    fun provideDeviceRepository(
        context: Context,
        preferencesManager: SharedPreferencesManager
    ): IDeviceRepository = DeviceRepository(context, preferencesManager)

    /**
     * Unlike the listen repository, which gets only Firestore and ListenDao, this one also takes
     * FirebaseAuth.
     */
    @Provides
    @Singleton
    fun provideSleepDataRepository(
        firebaseAuth: FirebaseAuth,
        firebaseFirestore: FirebaseFirestore,
        sleepDataDao: SleepDataDao
    ): SleepDataRepository = SleepDataRepository(firebaseAuth, firebaseFirestore, sleepDataDao)

    @Provides
    @Singleton
    fun provideListenDataRepository(
        firebaseFirestore: FirebaseFirestore,
        listenDao: ListenDao
    ): ListenDataRepository = ListenDataRepository(firebaseFirestore, listenDao)

    @Provides
    @Singleton
    fun provideAuthRepository(firebaseAuth: FirebaseAuth): AuthRepository = AuthRepository(firebaseAuth)

    @Provides
    @Singleton
    fun provideFacebookRepository(loginManager: LoginManager): FacebookRepository = FacebookRepository(loginManager)

    @Provides
    @Singleton
    fun provideNativeSurveyRepository(
        firebaseFirestore: FirebaseFirestore
    ): NativeSurveyRepository = NativeSurveyRepository(firebaseFirestore)

}
