/*
 * Exposes the Firestore, Firebase Auth and Facebook login manager shared instances to the graph;
 * each getInstance returns a process-wide default, and singleton scope keeps Dagger from fetching
 * it again.
 */
package co.bradeza.sleep.di.module

import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class NetworkModule {

    @Singleton
    @Provides
    fun provideFirebaseFirestore(): FirebaseFirestore {
        return FirebaseFirestore.getInstance()
    }

    @Singleton
    @Provides
    fun provideFirebaseAuth(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }

    @Singleton
    @Provides
    fun provideFBLoginManager(): LoginManager {
        return LoginManager.getInstance()
    }

}
