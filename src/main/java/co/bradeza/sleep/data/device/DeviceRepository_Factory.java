/*
 * Builds DeviceRepository instances for Dagger. On each get() it pulls a Context and a
 * SharedPreferencesManager from their providers and passes them to the repository constructor
 * through newInstance.
 */
package co.bradeza.sleep.data.device;

import android.content.Context;

import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRepository_Factory implements Factory<DeviceRepository> {
    /**
     * Held as a provider rather than a value, so the Context is looked up only when get() runs.
     */
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferencesManager> preferencesManagerProvider;

    public DeviceRepository_Factory(Provider<Context> contextProvider,
                                    Provider<SharedPreferencesManager> preferencesManagerProvider) {
        this.contextProvider = contextProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public DeviceRepository get() {
        // Resolves the Context before the preferences manager. Every call produces a new
        // repository, because this class stores no instance between calls.
        return newInstance(contextProvider.get(), preferencesManagerProvider.get());
    }

    public static DeviceRepository_Factory create(Provider<Context> contextProvider,
                                                  Provider<SharedPreferencesManager> preferencesManagerProvider) {
        return new DeviceRepository_Factory(contextProvider, preferencesManagerProvider);
    }

    public static DeviceRepository newInstance(Context context,
                                               SharedPreferencesManager preferencesManager) {
        return new DeviceRepository(context, preferencesManager);
    }
}
