/*
 * Builds the SleepDatabase by handing an Application from the held provider to the module's
 * provideRoomDatabase$app_prodRelease method. Both get() and the static helper go through the same
 * null check, so a caller holding only a module and an Application gets the same behaviour as one
 * holding the factory.
 */
package co.bradeza.sleep.di.module;

import android.app.Application;

import co.bradeza.sleep.data.db.SleepDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideRoomDatabase$app_prodReleaseFactory implements Factory<SleepDatabase> {
  private final RoomModule module;

  private final Provider<Application> mApplicationProvider;

  public RoomModule_ProvideRoomDatabase$app_prodReleaseFactory(RoomModule module,
      Provider<Application> mApplicationProvider) {
    this.module = module;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public SleepDatabase get() {
    // Keeps no instance between calls; each get() fetches the Application and asks the module
    // again.
    return provideRoomDatabase$app_prodRelease(module, mApplicationProvider.get());
  }

  public static RoomModule_ProvideRoomDatabase$app_prodReleaseFactory create(RoomModule module,
      Provider<Application> mApplicationProvider) {
    return new RoomModule_ProvideRoomDatabase$app_prodReleaseFactory(module, mApplicationProvider);
  }

  public static SleepDatabase provideRoomDatabase$app_prodRelease(RoomModule instance,
      Application mApplication) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRoomDatabase$app_prodRelease(mApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}
