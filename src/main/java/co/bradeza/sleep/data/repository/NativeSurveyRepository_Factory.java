/*
 * Gives Dagger a way to build NativeSurveyRepository from its single FirebaseFirestore dependency,
 * which is read from the provider each time get() is called.
 */
package co.bradeza.sleep.data.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeSurveyRepository_Factory implements Factory<NativeSurveyRepository> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  public NativeSurveyRepository_Factory(Provider<FirebaseFirestore> firestoreProvider) {
    this.firestoreProvider = firestoreProvider;
  }

  @Override
  public NativeSurveyRepository get() {
    return newInstance(firestoreProvider.get());
  }

  public static NativeSurveyRepository_Factory create(
      Provider<FirebaseFirestore> firestoreProvider) {
    return new NativeSurveyRepository_Factory(firestoreProvider);
  }

  /**
   * Builds the repository directly from a Firestore instance the caller already holds, bypassing
   * the provider.
   */
  public static NativeSurveyRepository newInstance(FirebaseFirestore firestore) {
    return new NativeSurveyRepository(firestore);
  }
}
