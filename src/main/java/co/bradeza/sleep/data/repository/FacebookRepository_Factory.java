/*
 * Supplies FacebookRepository to Dagger. On every get() it takes a LoginManager from its provider
 * and hands it to the repository constructor.
 */
package co.bradeza.sleep.data.repository;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacebookRepository_Factory implements Factory<FacebookRepository> {
  private final Provider<LoginManager> loginManagerProvider;

  public FacebookRepository_Factory(Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public FacebookRepository get() {
    return newInstance(loginManagerProvider.get());
  }

  public static FacebookRepository_Factory create(Provider<LoginManager> loginManagerProvider) {
    return new FacebookRepository_Factory(loginManagerProvider);
  }

  /**
   * Lets callers that already hold a LoginManager build the repository directly, without wrapping
   * it in a provider.
   */
  public static FacebookRepository newInstance(LoginManager loginManager) {
    return new FacebookRepository(loginManager);
  }
}
