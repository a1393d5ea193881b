/*
 * Supplies a ListenDao by obtaining a SleepDatabase from its provider and asking the module's
 * providesListenDao$app_prodRelease method for the DAO. create() only stores the module and
 * provider; no database is touched until get() runs.
 */
package co.bradeza.sleep.di.module;

import co.bradeza.sleep.data.db.ListenDao;
import co.bradeza.sleep.data.db.SleepDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesListenDao$app_prodReleaseFactory implements Factory<ListenDao> {
  private final RoomModule module;

  private final Provider<SleepDatabase> databaseProvider;

  public RoomModule_ProvidesListenDao$app_prodReleaseFactory(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ListenDao get() {
    // Each call resolves the database first, then the DAO, with no caching.
    return providesListenDao$app_prodRelease(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesListenDao$app_prodReleaseFactory create(RoomModule module,
      Provider<SleepDatabase> databaseProvider) {
    return new RoomModule_ProvidesListenDao$app_prodReleaseFactory(module, databaseProvider);
  }

  public static ListenDao providesListenDao$app_prodRelease(RoomModule instance,
      SleepDatabase database) {
    // A null DAO from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNull(instance.providesListenDao$app_prodRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
