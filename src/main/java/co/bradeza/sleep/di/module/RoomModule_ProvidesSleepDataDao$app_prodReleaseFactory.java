/*
 * Returns a SleepDataDao by resolving a SleepDatabase through the held provider and passing it to
 * the module's providesSleepDataDao$app_prodRelease method. The instance and static entry points
 * share one path, so both reject a null result.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.db.SleepDataDao;
import co.bradeza.sleep.data.db.SleepDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory implements Factory<SleepDataDao> {
  private final RoomModule module;

  private final Provider<SleepDatabase> databaseProvider;

  public RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SleepDataDao get() {
    // The database is resolved only when a DAO is requested, and again on every request.
    return providesSleepDataDao$app_prodRelease(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory create(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    return new RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory(module, databaseProvider);
  }

  public static SleepDataDao providesSleepDataDao$app_prodRelease(RoomModule instance,
      SleepDatabase database) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesSleepDataDao$app_prodRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
