/*
 * Builds an AuthUseCase from an AuthRepository and a FacebookRepository, each resolved through its
 * own provider when get() runs. create() only stores the two providers, and newInstance lets a
 * caller pass ready repositories directly.
 */
package co.bradeza.sleep.domain.usecase;

import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.FacebookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthUseCase_Factory implements Factory<AuthUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FacebookRepository> facebookRepositoryProvider;

  public AuthUseCase_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.facebookRepositoryProvider = facebookRepositoryProvider;
  }

  @Override
  public AuthUseCase get() {
    // Argument order must match the AuthUseCase constructor, with the auth repository first and
    // the Facebook repository second. Both are resolved before construction, and a fresh use case
    // is returned each time.
    return newInstance(authRepositoryProvider.get(), facebookRepositoryProvider.get());
  }

  public static AuthUseCase_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider) {
    return new AuthUseCase_Factory(authRepositoryProvider, facebookRepositoryProvider);
  }

  public static AuthUseCase newInstance(AuthRepository authRepository,
      FacebookRepository facebookRepository) {
    return new AuthUseCase(authRepository, facebookRepository);
  }
}
