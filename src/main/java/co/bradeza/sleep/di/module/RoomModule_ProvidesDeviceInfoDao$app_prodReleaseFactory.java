/*
 * Produces a DeviceInfoDao by taking a SleepDatabase from the held provider and passing it to the
 * module's providesDeviceInfoDao$app_prodRelease method, so a database must be obtainable before
 * any DAO is. The static helper holds the null check that get() also uses.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.db.DeviceInfoDao;
import co.bradeza.sleep.data.db.SleepDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesDeviceInfoDao$app_prodReleaseFactory implements Factory<DeviceInfoDao> {
  private final RoomModule module;

  private final Provider<SleepDatabase> databaseProvider;

  public RoomModule_ProvidesDeviceInfoDao$app_prodReleaseFactory(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DeviceInfoDao get() {
    // The database provider is queried on every call; whether it returns one shared database
    // depends on that provider, not on this class.
    return providesDeviceInfoDao$app_prodRelease(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesDeviceInfoDao$app_prodReleaseFactory create(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    return new RoomModule_ProvidesDeviceInfoDao$app_prodReleaseFactory(module, databaseProvider);
  }

  public static DeviceInfoDao providesDeviceInfoDao$app_prodRelease(RoomModule instance,
      SleepDatabase database) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesDeviceInfoDao$app_prodRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
