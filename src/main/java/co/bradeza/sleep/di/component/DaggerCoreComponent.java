/*
 * Builds the application's object graph and injects the Android classes that use it. A builder
 * takes the Application, creates every module with its default constructor, and initialize wires
 * the providers in dependency order. Firebase clients, the Room database and its DAOs, the
 * repositories, the audio cache and RefreshSleepDataUseCase are single instances for the life of
 * the component; other use cases and the view models are built anew on every request. Activities,
 * fragments and AudioService are injected through per-class subcomponent factories that sit in a
 * class-keyed map behind a DispatchingAndroidInjector, which the application object receives
 * through inject(App) or inject(DaggerApplication).
 */
package co.bradeza.sleep.di.component;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import co.bradeza.sleep.core.App;
import co.bradeza.sleep.core.App_MembersInjector;
import co.bradeza.sleep.core.AudioService;
import co.bradeza.sleep.core.AudioService_MembersInjector;
import co.bradeza.sleep.data.db.ListenDao;
import co.bradeza.sleep.data.db.SleepDataDao;
import co.bradeza.sleep.data.db.SleepDatabase;
import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager;
import co.bradeza.sleep.data.fileSystem.StorageManager;
import co.bradeza.sleep.data.repository.AuthRepository;
import co.bradeza.sleep.data.repository.FacebookRepository;
import co.bradeza.sleep.data.repository.ListenDataRepository;
import co.bradeza.sleep.data.repository.NativeSurveyRepository;
import co.bradeza.sleep.data.repository.SleepDataRepository;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindBaseragment;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindChangePasswordActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindConnectDeviceActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindDeviceActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindListenFragment;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindLoginActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindMainActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindNativeSurveyActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindNightSummaryActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindPlayerActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindProfileFragment;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindPulseAdjustmentActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindSplashActivity;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_BindTrackFragment;
import co.bradeza.sleep.di.module.AndroidFrameworkInjectors_ContributeAudioService;
import co.bradeza.sleep.di.module.AppModule;
import co.bradeza.sleep.di.module.AppModule_ProvideContextFactory;
import co.bradeza.sleep.di.module.AppModule_ProvideViewModelFactoryFactory;
import co.bradeza.sleep.di.module.FileSystemModule;
import co.bradeza.sleep.di.module.FileSystemModule_ProvideAudioCacheFactory;
import co.bradeza.sleep.di.module.FileSystemModule_ProvideSharedPreferencesManagerFactory;
import co.bradeza.sleep.di.module.FileSystemModule_ProvideStoregeManagerFactory;
import co.bradeza.sleep.di.module.NetworkModule;
import co.bradeza.sleep.di.module.NetworkModule_ProvideFBLoginManagerFactory;
import co.bradeza.sleep.di.module.NetworkModule_ProvideFirebaseAuthFactory;
import co.bradeza.sleep.di.module.NetworkModule_ProvideFirebaseFirestoreFactory;
import co.bradeza.sleep.di.module.RepositoryModule;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideAuthRepositoryFactory;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideDeviceRepositoryFactory;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideFacebookRepositoryFactory;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideListenDataRepositoryFactory;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideNativeSurveyRepositoryFactory;
import co.bradeza.sleep.di.module.RepositoryModule_ProvideSleepDataRepositoryFactory;
import co.bradeza.sleep.di.module.RoomModule;
import co.bradeza.sleep.di.module.RoomModule_ProvideRoomDatabase$app_prodReleaseFactory;
import co.bradeza.sleep.di.module.RoomModule_ProvidesListenDao$app_prodReleaseFactory;
import co.bradeza.sleep.di.module.RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory;
import co.bradeza.sleep.di.module.UiModule;
import co.bradeza.sleep.di.module.UiModule_ProvideViewNavigatorFactory;
import co.bradeza.sleep.domain.interfaces.IDeviceRepository;
import co.bradeza.sleep.domain.usecase.AudioUriUseCase;
import co.bradeza.sleep.domain.usecase.AuthUseCase;
import co.bradeza.sleep.domain.usecase.BLEDeviceUseCase;
import co.bradeza.sleep.domain.usecase.DownloadAudioUseCase;
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase;
import co.bradeza.sleep.domain.usecase.ListenDataUseCase;
import co.bradeza.sleep.domain.usecase.PulseAdjustmentsUseCase;
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase;
import co.bradeza.sleep.domain.usecase.RefreshSleepDataUseCase_Factory;
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase;
import co.bradeza.sleep.domain.usecase.SleepDataUseCase;
import co.bradeza.sleep.domain.usecase.UserNameUseCase;
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity;
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity;
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.DeviceActivity;
import co.bradeza.sleep.presentation.activities.DeviceActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.LoginActivity;
import co.bradeza.sleep.presentation.activities.LoginActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.MainActivity;
import co.bradeza.sleep.presentation.activities.MainActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity;
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.NightSummaryActivity;
import co.bradeza.sleep.presentation.activities.NightSummaryActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.PlayerActivity;
import co.bradeza.sleep.presentation.activities.PlayerActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.PulseAdjustmentsActivity;
import co.bradeza.sleep.presentation.activities.PulseAdjustmentsActivity_MembersInjector;
import co.bradeza.sleep.presentation.activities.SplashActivity;
import co.bradeza.sleep.presentation.activities.SplashActivity_MembersInjector;
import co.bradeza.sleep.presentation.fragments.BaseFragment;
import co.bradeza.sleep.presentation.fragments.BaseFragment_MembersInjector;
import co.bradeza.sleep.presentation.fragments.ListenFragment;
import co.bradeza.sleep.presentation.fragments.ListenFragment_MembersInjector;
import co.bradeza.sleep.presentation.fragments.ProfileFragment;
import co.bradeza.sleep.presentation.fragments.ProfileFragment_MembersInjector;
import co.bradeza.sleep.presentation.fragments.TrackFragment;
import co.bradeza.sleep.presentation.fragments.TrackFragment_MembersInjector;
import co.bradeza.sleep.presentation.viewModels.ChangePasswordActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.ConnectDeviceViewModel;
import co.bradeza.sleep.presentation.viewModels.DeviceActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.LoginActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.NativeSurveyViewModel;
import co.bradeza.sleep.presentation.viewModels.NightSummaryActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.PlayerActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.ProfileFragmentViewModel;
import co.bradeza.sleep.presentation.viewModels.PulseAdjustmentsActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.SplashActivityViewModel;
import co.bradeza.sleep.presentation.viewModels.TrackFragmentViewModel;

import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The raw (Provider) casts in the injector map need these suppressions. Each typed subcomponent
 * factory provider is passed where the map expects Provider<AndroidInjector.Factory<?>>, which
 * Java generics would otherwise reject or flag.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCoreComponent implements CoreComponent {
  // Kept as a field because getViewModelProviderFactory passes it to AppModule's factory method on
  // every call after construction. The room, file system, network and repository modules are used
  // only inside initialize and are not retained.
  private final AppModule appModule;

  // Retained for the same reason as appModule. Every navigator injection below calls
  // provideViewNavigator(uiModule) directly, with no cached provider, so this module must live as
  // long as the component.
  private final UiModule uiModule;

  // The fifteen fields from here through audioServiceSubcomponentFactoryProvider become the values
  // of the class-keyed injector map. Each one hands out a new subcomponent factory per get(). A
  // class with no field here and no map entry cannot be injected through the dispatching injector.
  private Provider<AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent.Factory> connectDeviceActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent.Factory> nightSummaryActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent.Factory> pulseAdjustmentsActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent.Factory> playerActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent.Factory> deviceActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent.Factory> changePasswordActivitySubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent.Factory> nativeSurveyActivitySubcomponentFactoryProvider;

  // BaseFragment has its own entry. An object whose exact class is BaseFragment therefore gets
  // only the dispatching injector and the view model factory. Track, Listen and Profile fragments
  // have separate entries with extra members.
  private Provider<AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent.Factory> baseFragmentSubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent.Factory> trackFragmentSubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent.Factory> listenFragmentSubcomponentFactoryProvider;

  private Provider<AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent.Factory> profileFragmentSubcomponentFactoryProvider;

  // The only non-UI entry. Its subcomponent sets the audio cache and nothing else; it does not set
  // a dispatching injector.
  private Provider<AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent.Factory> audioServiceSubcomponentFactoryProvider;

  // From here down, initialize wraps each provider in DoubleCheck, except applicationProvider.
  // Each one therefore creates its object lazily on the first get() and returns that same object
  // afterwards, for the whole component. Nothing is built until some injection asks for it.
  private Provider<FirebaseAuth> provideFirebaseAuthProvider;

  private Provider<FirebaseFirestore> provideFirebaseFirestoreProvider;

  // Wraps the Application given to the builder. Both the Room database provider and the Context
  // provider derive from it, so they see the same Application object.
  private Provider<Application> applicationProvider;

  // A single database instance feeds both DAO providers, so the sleep DAO and the listen DAO
  // always come from the same SleepDatabase within one component.
  private Provider<SleepDatabase> provideRoomDatabase$app_prodReleaseProvider;

  private Provider<SleepDataDao> providesSleepDataDao$app_prodReleaseProvider;

  private Provider<SleepDataRepository> provideSleepDataRepositoryProvider;

  // Shared by the shared preferences manager, the device repository, the storage manager and the
  // audio cache. DownloadAudioUseCase also reads it each time one is built.
  private Provider<Context> provideContextProvider;

  private Provider<SharedPreferencesManager> provideSharedPreferencesManagerProvider;

  // The one device repository that BLEDeviceUseCase, PulseAdjustmentsUseCase and
  // RefreshSleepDataUseCase all use. State it keeps is visible across every screen that uses those
  // use cases.
  private Provider<IDeviceRepository> provideDeviceRepositoryProvider;

  // A single AuthRepository backs AuthUseCase, both intro survey use cases, UserNameUseCase and
  // RefreshSleepDataUseCase.
  private Provider<AuthRepository> provideAuthRepositoryProvider;

  // The only use case held as a single instance. App, every TrackFragmentViewModel and every view
  // model factory receive this same object, while all other use cases are rebuilt per request.
  private Provider<RefreshSleepDataUseCase> refreshSleepDataUseCaseProvider;

  private Provider<LoginManager> provideFBLoginManagerProvider;

  private Provider<FacebookRepository> provideFacebookRepositoryProvider;

  private Provider<NativeSurveyRepository> provideNativeSurveyRepositoryProvider;

  // Read by every AudioUriUseCase that getAudioUriUseCase builds, whether in the outer component
  // or in the player subcomponent.
  private Provider<StorageManager> provideStoregeManagerProvider;

  private Provider<ListenDao> providesListenDao$app_prodReleaseProvider;

  private Provider<ListenDataRepository> provideListenDataRepositoryProvider;

  // Read only when AudioService is injected. Because of DoubleCheck, repeated service injections
  // receive the same Cache object.
  private Provider<Cache> provideAudioCacheProvider;

  // Private, so Builder.build is the only way in. It stores the two modules needed after
  // construction, then calls initialize. Initialize must finish before any inject call, because
  // the inner classes read provider fields that it assigns.
  private DaggerCoreComponent(AppModule appModuleParam, RoomModule roomModuleParam,
      FileSystemModule fileSystemModuleParam, NetworkModule networkModuleParam,
      RepositoryModule repositoryModuleParam, UiModule uiModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
    this.uiModule = uiModuleParam;
    initialize(appModuleParam, roomModuleParam, fileSystemModuleParam, networkModuleParam, repositoryModuleParam, uiModuleParam, applicationParam);

  }

  // Returns a new, empty builder on every call. The caller must supply the Application before
  // calling build.
  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  // The fifteen entries here must match the fifteen subcomponent factory fields. The expected size
  // only presizes the builder. The map's build() throws IllegalArgumentException if the same class
  // appears twice, and because this method runs during injection, that error would appear at the
  // first injection and not at startup.
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(15).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(ConnectDeviceActivity.class, (Provider) connectDeviceActivitySubcomponentFactoryProvider).put(NightSummaryActivity.class, (Provider) nightSummaryActivitySubcomponentFactoryProvider).put(PulseAdjustmentsActivity.class, (Provider) pulseAdjustmentsActivitySubcomponentFactoryProvider).put(PlayerActivity.class, (Provider) playerActivitySubcomponentFactoryProvider).put(DeviceActivity.class, (Provider) deviceActivitySubcomponentFactoryProvider).put(ChangePasswordActivity.class, (Provider) changePasswordActivitySubcomponentFactoryProvider).put(NativeSurveyActivity.class, (Provider) nativeSurveyActivitySubcomponentFactoryProvider).put(BaseFragment.class, (Provider) baseFragmentSubcomponentFactoryProvider).put(TrackFragment.class, (Provider) trackFragmentSubcomponentFactoryProvider).put(ListenFragment.class, (Provider) listenFragmentSubcomponentFactoryProvider).put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider).put(AudioService.class, (Provider) audioServiceSubcomponentFactoryProvider).build();
  }

  // Runs once per injected target, so the app and each activity or fragment get a new
  // DispatchingAndroidInjector over a new map. The provider objects inside the map are the same
  // fields each time. The second map, keyed by String, is empty, so lookups use only the
  // class-keyed entries.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  // This helper and the ones that follow, through getUserNameUseCase, each build a new use case on
  // every call. Only the repositories, preferences, storage and context passed in are shared. Two
  // calls in one injection give two distinct use case objects over the same repositories.
  private BLEDeviceUseCase getBLEDeviceUseCase() {
    return new BLEDeviceUseCase(provideDeviceRepositoryProvider.get());
  }

  private SleepDataUseCase getSleepDataUseCase() {
    return new SleepDataUseCase(provideSleepDataRepositoryProvider.get());
  }

  private ListenDataUseCase getListenDataUseCase() {
    return new ListenDataUseCase(provideListenDataRepositoryProvider.get());
  }

  // AuthUseCase takes both the Firebase-backed AuthRepository and the Facebook repository, so
  // email and Facebook sign-in go through one use case.
  private AuthUseCase getAuthUseCase() {
    return new AuthUseCase(provideAuthRepositoryProvider.get(), provideFacebookRepositoryProvider.get());
  }

  private PulseAdjustmentsUseCase getPulseAdjustmentsUseCase() {
    return new PulseAdjustmentsUseCase(provideDeviceRepositoryProvider.get());
  }

  // The survey repository comes first and the auth repository second, the same order as
  // getSendIntroSurveyUseCase. getUserNameUseCase takes them the other way round.
  private FetchIntroSurveyUseCase getFetchIntroSurveyUseCase() {
    return new FetchIntroSurveyUseCase(provideNativeSurveyRepositoryProvider.get(), provideAuthRepositoryProvider.get());
  }

  private SendIntroSurveyUseCase getSendIntroSurveyUseCase() {
    return new SendIntroSurveyUseCase(provideNativeSurveyRepositoryProvider.get(), provideAuthRepositoryProvider.get());
  }

  // The only use case here built from Context alone, with no repository behind it.
  private DownloadAudioUseCase getDownloadAudioUseCase() {
    return new DownloadAudioUseCase(provideContextProvider.get());
  }

  private AudioUriUseCase getAudioUriUseCase() {
    return new AudioUriUseCase(provideStoregeManagerProvider.get());
  }

  private UserNameUseCase getUserNameUseCase() {
    // The argument order is auth repository first, then survey repository. This is the reverse of
    // the two intro survey use cases, so the constructor signature must be checked when editing.
    return new UserNameUseCase(provideAuthRepositoryProvider.get(), provideNativeSurveyRepositoryProvider.get());
  }

  // Passes AppModule's factory method twelve arguments: the shared preferences manager, the shared
  // RefreshSleepDataUseCase and ten use cases built just now. Every fragment injection calls this
  // method, so each fragment in the BaseFragment family receives its own factory holding its own
  // use case objects. The argument order must match the module method's parameters.
  private ViewModelProvider.Factory getViewModelProviderFactory() {
    return AppModule_ProvideViewModelFactoryFactory.provideViewModelFactory(appModule, provideSharedPreferencesManagerProvider.get(), getBLEDeviceUseCase(), getSleepDataUseCase(), getListenDataUseCase(), getAuthUseCase(), getPulseAdjustmentsUseCase(), refreshSleepDataUseCaseProvider.get(), getFetchIntroSurveyUseCase(), getSendIntroSurveyUseCase(), getDownloadAudioUseCase(), getAudioUriUseCase(), getUserNameUseCase());
  }

  // Order matters here. Each Factory.create call captures the provider objects it is given, so a
  // provider must be assigned before any later line passes it on. Passing a field that is still
  // null would hand that factory a null dependency, which fails only on its first get(). The
  // anonymous subcomponent providers at the top read no fields when they are created, so they can
  // come first.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final RoomModule roomModuleParam,
      final FileSystemModule fileSystemModuleParam, final NetworkModule networkModuleParam,
      final RepositoryModule repositoryModuleParam, final UiModule uiModuleParam,
      final Application applicationParam) {
    // None of these anonymous providers is wrapped in DoubleCheck. Each get() builds a new factory
    // object. The factories have no fields, so a fresh one per injection behaves the same as a
    // shared one.
    this.splashActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent.Factory get(
          ) {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent.Factory get(
          ) {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent.Factory get(
          ) {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.connectDeviceActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent.Factory get(
          ) {
        return new ConnectDeviceActivitySubcomponentFactory();
      }
    };
    this.nightSummaryActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent.Factory get(
          ) {
        return new NightSummaryActivitySubcomponentFactory();
      }
    };
    this.pulseAdjustmentsActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent.Factory get(
          ) {
        return new PulseAdjustmentsActivitySubcomponentFactory();
      }
    };
    this.playerActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent.Factory get(
          ) {
        return new PlayerActivitySubcomponentFactory();
      }
    };
    this.deviceActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent.Factory get(
          ) {
        return new DeviceActivitySubcomponentFactory();
      }
    };
    this.changePasswordActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent.Factory get(
          ) {
        return new ChangePasswordActivitySubcomponentFactory();
      }
    };
    this.nativeSurveyActivitySubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent.Factory get(
          ) {
        return new NativeSurveyActivitySubcomponentFactory();
      }
    };
    this.baseFragmentSubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent.Factory get(
          ) {
        return new BaseFragmentSubcomponentFactory();
      }
    };
    this.trackFragmentSubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent.Factory get(
          ) {
        return new TrackFragmentSubcomponentFactory();
      }
    };
    this.listenFragmentSubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent.Factory get(
          ) {
        return new ListenFragmentSubcomponentFactory();
      }
    };
    this.profileFragmentSubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent.Factory get(
          ) {
        return new ProfileFragmentSubcomponentFactory();
      }
    };
    this.audioServiceSubcomponentFactoryProvider = new Provider<AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent.Factory>() {
      @Override
      public AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent.Factory get(
          ) {
        return new AudioServiceSubcomponentFactory();
      }
    };
    // Both Firebase clients come from NetworkModule. DoubleCheck calls each module method at most
    // once, on first use.
    this.provideFirebaseAuthProvider = DoubleCheck.provider(NetworkModule_ProvideFirebaseAuthFactory.create(networkModuleParam));
    this.provideFirebaseFirestoreProvider = DoubleCheck.provider(NetworkModule_ProvideFirebaseFirestoreFactory.create(networkModuleParam));
    // Holds the builder's Application as is. The builder has already rejected null, so this is
    // never empty.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The database is built from the Application provider directly and not from
    // provideContextProvider. It must be assigned before the two DAO providers, on the lines that
    // use it.
    this.provideRoomDatabase$app_prodReleaseProvider = DoubleCheck.provider(RoomModule_ProvideRoomDatabase$app_prodReleaseFactory.create(roomModuleParam, applicationProvider));
    this.providesSleepDataDao$app_prodReleaseProvider = DoubleCheck.provider(RoomModule_ProvidesSleepDataDao$app_prodReleaseFactory.create(roomModuleParam, provideRoomDatabase$app_prodReleaseProvider));
    // Needs both Firebase providers and the sleep DAO provider. For that reason it follows the
    // lines that assign them, and it must precede refreshSleepDataUseCaseProvider.
    this.provideSleepDataRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSleepDataRepositoryFactory.create(repositoryModuleParam, provideFirebaseAuthProvider, provideFirebaseFirestoreProvider, providesSleepDataDao$app_prodReleaseProvider));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam, applicationProvider));
    // Depends on provideContextProvider from the line above. It must in turn be set before the
    // device repository, which takes it as a dependency.
    this.provideSharedPreferencesManagerProvider = DoubleCheck.provider(FileSystemModule_ProvideSharedPreferencesManagerFactory.create(fileSystemModuleParam, provideContextProvider));
    // Needs both the context and the shared preferences manager, so it must come after both.
    this.provideDeviceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDeviceRepositoryFactory.create(repositoryModuleParam, provideContextProvider, provideSharedPreferencesManagerProvider));
    this.provideAuthRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAuthRepositoryFactory.create(repositoryModuleParam, provideFirebaseAuthProvider));
    // Built through the use case's own factory and not through a module method. Its three
    // repository providers are all assigned above. DoubleCheck makes the result the single shared
    // instance that App, the view model factory and TrackFragmentViewModel receive.
    this.refreshSleepDataUseCaseProvider = DoubleCheck.provider(RefreshSleepDataUseCase_Factory.create(provideSleepDataRepositoryProvider, provideDeviceRepositoryProvider, provideAuthRepositoryProvider));
    this.provideFBLoginManagerProvider = DoubleCheck.provider(NetworkModule_ProvideFBLoginManagerFactory.create(networkModuleParam));
    // The Facebook repository wraps the LoginManager from the line above, which must therefore be
    // assigned first.
    this.provideFacebookRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFacebookRepositoryFactory.create(repositoryModuleParam, provideFBLoginManagerProvider));
    // Uses the same Firestore provider as the sleep and listen repositories, so all three share
    // one Firestore instance.
    this.provideNativeSurveyRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideNativeSurveyRepositoryFactory.create(repositoryModuleParam, provideFirebaseFirestoreProvider));
    this.provideStoregeManagerProvider = DoubleCheck.provider(FileSystemModule_ProvideStoregeManagerFactory.create(fileSystemModuleParam, provideContextProvider));
    // Shares the database provider with the sleep DAO, so both DAOs read and write one
    // SleepDatabase.
    this.providesListenDao$app_prodReleaseProvider = DoubleCheck.provider(RoomModule_ProvidesListenDao$app_prodReleaseFactory.create(roomModuleParam, provideRoomDatabase$app_prodReleaseProvider));
    this.provideListenDataRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideListenDataRepositoryFactory.create(repositoryModuleParam, provideFirebaseFirestoreProvider, providesListenDao$app_prodReleaseProvider));
    // The audio cache is created lazily from the context. The file system is touched only when
    // AudioService is first injected.
    this.provideAudioCacheProvider = DoubleCheck.provider(FileSystemModule_ProvideAudioCacheFactory.create(fileSystemModuleParam, provideContextProvider));
  }

  // App gets both the dispatching injector and the shared RefreshSleepDataUseCase. The
  // DaggerApplication overload below sets only the injector.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  // The injector is set first and the refresh use case second. Asking for the refresh use case
  // starts the chain of Firebase, database, DAO and repository creation on first call. Returning
  // the instance lets callers chain the call, but nothing depends on that result.
  @CanIgnoreReturnValue
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    App_MembersInjector.injectRefreshSleepDataUseCase(instance, refreshSleepDataUseCaseProvider.get());
    return instance;
  }

  // Sets only the dispatching injector. This is the path for the base application type, which has
  // no RefreshSleepDataUseCase member.
  @CanIgnoreReturnValue
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // checkNotNull throws NullPointerException on a null activity before any subcomponent is
  // created. Every factory below opens with the same guard.
  private final class SplashActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  // The constructor ignores its argument and keeps no state. Every dependency is read through
  // DaggerCoreComponent.this from the enclosing component's providers.
  private final class SplashActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity activity) {

    }

    /**
     * A local copy of the outer helper. Each call still builds a new AuthUseCase over the shared
     * auth and Facebook repositories.
     */
    private AuthUseCase getAuthUseCase() {
      return new AuthUseCase(DaggerCoreComponent.this.provideAuthRepositoryProvider.get(), DaggerCoreComponent.this.provideFacebookRepositoryProvider.get());
    }

    private FetchIntroSurveyUseCase getFetchIntroSurveyUseCase() {
      return new FetchIntroSurveyUseCase(DaggerCoreComponent.this.provideNativeSurveyRepositoryProvider.get(), DaggerCoreComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Takes the auth use case, the preferences manager and the fetch use case, in that order.
     * LoginActivityViewModel takes the same kinds of input in a different order.
     */
    private SplashActivityViewModel getSplashActivityViewModel() {
      return new SplashActivityViewModel(getAuthUseCase(), DaggerCoreComponent.this.provideSharedPreferencesManagerProvider.get(), getFetchIntroSurveyUseCase());
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * The dispatching injector is set first, then the navigator and view model. The view model is
     * built directly with new on every injection, so a recreated splash activity receives a
     * different SplashActivityViewModel object.
     */
    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SplashActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      SplashActivity_MembersInjector.injectViewModel(instance, getSplashActivityViewModel());
      return instance;
    }
  }

  private final class MainActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent create(
        MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  // This subcomponent creates no view model. MainActivity receives only the dispatching injector
  // and a navigator.
  private final class MainActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {

    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class LoginActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent create(
        LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  private final class LoginActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {

    }

    private AuthUseCase getAuthUseCase() {
      return new AuthUseCase(DaggerCoreComponent.this.provideAuthRepositoryProvider.get(), DaggerCoreComponent.this.provideFacebookRepositoryProvider.get());
    }

    private FetchIntroSurveyUseCase getFetchIntroSurveyUseCase() {
      return new FetchIntroSurveyUseCase(DaggerCoreComponent.this.provideNativeSurveyRepositoryProvider.get(), DaggerCoreComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * The order here is auth use case, fetch use case, preferences manager. This differs from
     * SplashActivityViewModel, so the two constructors cannot be swapped without reordering.
     */
    private LoginActivityViewModel getLoginActivityViewModel() {
      return new LoginActivityViewModel(getAuthUseCase(), getFetchIntroSurveyUseCase(), DaggerCoreComponent.this.provideSharedPreferencesManagerProvider.get());
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * The view model is injected before the navigator. That is the reverse of the splash and
     * player activities, although neither step depends on the other here.
     */
    @CanIgnoreReturnValue
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      LoginActivity_MembersInjector.injectViewModel(instance, getLoginActivityViewModel());
      LoginActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class ConnectDeviceActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent create(
        ConnectDeviceActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ConnectDeviceActivitySubcomponentImpl(activity);
    }
  }

  // The only dependency is a BLEDeviceUseCase over the shared device repository. Connection state
  // kept in that repository is therefore also visible to DeviceActivity and ProfileFragment.
  private final class ConnectDeviceActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindConnectDeviceActivity.ConnectDeviceActivitySubcomponent {
    private ConnectDeviceActivitySubcomponentImpl(ConnectDeviceActivity activity) {

    }

    private BLEDeviceUseCase getBLEDeviceUseCase() {
      return new BLEDeviceUseCase(DaggerCoreComponent.this.provideDeviceRepositoryProvider.get());
    }

    private ConnectDeviceViewModel getConnectDeviceViewModel() {
      return new ConnectDeviceViewModel(getBLEDeviceUseCase());
    }

    @Override
    public void inject(ConnectDeviceActivity activity) {
      injectConnectDeviceActivity(activity);
    }

    /**
     * The navigator member here is named viewNavigator. The members injector method therefore
     * differs from the one used by the splash and main activities.
     */
    @CanIgnoreReturnValue
    private ConnectDeviceActivity injectConnectDeviceActivity(ConnectDeviceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ConnectDeviceActivity_MembersInjector.injectViewModel(instance, getConnectDeviceViewModel());
      ConnectDeviceActivity_MembersInjector.injectViewNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class NightSummaryActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent create(
        NightSummaryActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NightSummaryActivitySubcomponentImpl(activity);
    }
  }

  private final class NightSummaryActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindNightSummaryActivity.NightSummaryActivitySubcomponent {
    private NightSummaryActivitySubcomponentImpl(NightSummaryActivity activity) {

    }

    private SleepDataUseCase getSleepDataUseCase() {
      return new SleepDataUseCase(DaggerCoreComponent.this.provideSleepDataRepositoryProvider.get());
    }

    /**
     * Receives a new SleepDataUseCase built over the shared sleep repository, so night data reads
     * go through the same Room DAO and Firestore as the rest of the component.
     */
    private NightSummaryActivityViewModel getNightSummaryActivityViewModel() {
      return new NightSummaryActivityViewModel(getSleepDataUseCase());
    }

    @Override
    public void inject(NightSummaryActivity activity) {
      injectNightSummaryActivity(activity);
    }

    @CanIgnoreReturnValue
    private NightSummaryActivity injectNightSummaryActivity(NightSummaryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      NightSummaryActivity_MembersInjector.injectViewModel(instance, getNightSummaryActivityViewModel());
      NightSummaryActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class PulseAdjustmentsActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent create(
        PulseAdjustmentsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PulseAdjustmentsActivitySubcomponentImpl(activity);
    }
  }

  private final class PulseAdjustmentsActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindPulseAdjustmentActivity.PulseAdjustmentsActivitySubcomponent {
    private PulseAdjustmentsActivitySubcomponentImpl(PulseAdjustmentsActivity activity) {

    }

    private PulseAdjustmentsUseCase getPulseAdjustmentsUseCase() {
      return new PulseAdjustmentsUseCase(DaggerCoreComponent.this.provideDeviceRepositoryProvider.get());
    }

    private PulseAdjustmentsActivityViewModel getPulseAdjustmentsActivityViewModel() {
      return new PulseAdjustmentsActivityViewModel(getPulseAdjustmentsUseCase());
    }

    @Override
    public void inject(PulseAdjustmentsActivity activity) {
      injectPulseAdjustmentsActivity(activity);
    }

    /**
     * PulseAdjustmentsActivity gets only the injector and its view model, with no navigator.
     * Adding navigation there would also need a member injection here.
     */
    @CanIgnoreReturnValue
    private PulseAdjustmentsActivity injectPulseAdjustmentsActivity(
        PulseAdjustmentsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      PulseAdjustmentsActivity_MembersInjector.injectViewModel(instance, getPulseAdjustmentsActivityViewModel());
      return instance;
    }
  }

  private final class PlayerActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent create(
        PlayerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PlayerActivitySubcomponentImpl(activity);
    }
  }

  private final class PlayerActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindPlayerActivity.PlayerActivitySubcomponent {
    private PlayerActivitySubcomponentImpl(PlayerActivity activity) {

    }

    private DownloadAudioUseCase getDownloadAudioUseCase() {
      return new DownloadAudioUseCase(DaggerCoreComponent.this.provideContextProvider.get());
    }

    private AudioUriUseCase getAudioUriUseCase() {
      return new AudioUriUseCase(DaggerCoreComponent.this.provideStoregeManagerProvider.get());
    }

    /**
     * The view model combines downloading, which works from Context, with URI lookup through the
     * shared StorageManager. Both use cases are new on each injection.
     */
    private PlayerActivityViewModel getPlayerActivityViewModel() {
      return new PlayerActivityViewModel(getDownloadAudioUseCase(), getAudioUriUseCase());
    }

    @Override
    public void inject(PlayerActivity activity) {
      injectPlayerActivity(activity);
    }

    @CanIgnoreReturnValue
    private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      PlayerActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      PlayerActivity_MembersInjector.injectViewModel(instance, getPlayerActivityViewModel());
      return instance;
    }
  }

  private final class DeviceActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent create(
        DeviceActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DeviceActivitySubcomponentImpl(activity);
    }
  }

  private final class DeviceActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindDeviceActivity.DeviceActivitySubcomponent {
    private DeviceActivitySubcomponentImpl(DeviceActivity activity) {

    }

    /**
     * Same helper body as in ConnectDeviceActivitySubcomponentImpl. Both screens get separate use
     * case objects over one device repository.
     */
    private BLEDeviceUseCase getBLEDeviceUseCase() {
      return new BLEDeviceUseCase(DaggerCoreComponent.this.provideDeviceRepositoryProvider.get());
    }

    private DeviceActivityViewModel getDeviceActivityViewModel() {
      return new DeviceActivityViewModel(getBLEDeviceUseCase());
    }

    @Override
    public void inject(DeviceActivity activity) {
      injectDeviceActivity(activity);
    }

    @CanIgnoreReturnValue
    private DeviceActivity injectDeviceActivity(DeviceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DeviceActivity_MembersInjector.injectViewModel(instance, getDeviceActivityViewModel());
      DeviceActivity_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class ChangePasswordActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent create(
        ChangePasswordActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChangePasswordActivitySubcomponentImpl(activity);
    }
  }

  private final class ChangePasswordActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindChangePasswordActivity.ChangePasswordActivitySubcomponent {
    private ChangePasswordActivitySubcomponentImpl(ChangePasswordActivity activity) {

    }

    private AuthUseCase getAuthUseCase() {
      return new AuthUseCase(DaggerCoreComponent.this.provideAuthRepositoryProvider.get(), DaggerCoreComponent.this.provideFacebookRepositoryProvider.get());
    }

    /**
     * ChangePasswordActivity receives only the injector and this view model. The AuthUseCase
     * inside is new but shares the auth repository.
     */
    private ChangePasswordActivityViewModel getChangePasswordActivityViewModel() {
      return new ChangePasswordActivityViewModel(getAuthUseCase());
    }

    @Override
    public void inject(ChangePasswordActivity activity) {
      injectChangePasswordActivity(activity);
    }

    @CanIgnoreReturnValue
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ChangePasswordActivity_MembersInjector.injectViewModel(instance, getChangePasswordActivityViewModel());
      return instance;
    }
  }

  private final class NativeSurveyActivitySubcomponentFactory implements AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent create(
        NativeSurveyActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NativeSurveyActivitySubcomponentImpl(activity);
    }
  }

  private final class NativeSurveyActivitySubcomponentImpl implements AndroidFrameworkInjectors_BindNativeSurveyActivity.NativeSurveyActivitySubcomponent {
    private NativeSurveyActivitySubcomponentImpl(NativeSurveyActivity activity) {

    }

    private SendIntroSurveyUseCase getSendIntroSurveyUseCase() {
      return new SendIntroSurveyUseCase(DaggerCoreComponent.this.provideNativeSurveyRepositoryProvider.get(), DaggerCoreComponent.this.provideAuthRepositoryProvider.get());
    }

    private AuthUseCase getAuthUseCase() {
      return new AuthUseCase(DaggerCoreComponent.this.provideAuthRepositoryProvider.get(), DaggerCoreComponent.this.provideFacebookRepositoryProvider.get());
    }

    /**
     * Takes the send use case first and then the auth use case. The fetch use case used at splash
     * and login is not part of this view model.
     */
    private NativeSurveyViewModel getNativeSurveyViewModel() {
      return new NativeSurveyViewModel(getSendIntroSurveyUseCase(), getAuthUseCase());
    }

    @Override
    public void inject(NativeSurveyActivity activity) {
      injectNativeSurveyActivity(activity);
    }

    @CanIgnoreReturnValue
    private NativeSurveyActivity injectNativeSurveyActivity(NativeSurveyActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      NativeSurveyActivity_MembersInjector.injectViewNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      NativeSurveyActivity_MembersInjector.injectViewModel(instance, getNativeSurveyViewModel());
      return instance;
    }
  }

  private final class BaseFragmentSubcomponentFactory implements AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent create(
        BaseFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BaseFragmentSubcomponentImpl(fragment);
    }
  }

  // The constructor discards the fragment. This subcomponent only sets the injector and a view
  // model factory, which it builds from the outer component's getViewModelProviderFactory.
  private final class BaseFragmentSubcomponentImpl implements AndroidFrameworkInjectors_BindBaseragment.BaseFragmentSubcomponent {
    private BaseFragmentSubcomponentImpl(BaseFragment fragment) {

    }

    @Override
    public void inject(BaseFragment fragment) {
      injectBaseFragment(fragment);
    }

    @CanIgnoreReturnValue
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // A new factory per injection, so each BaseFragment holds its own set of freshly built use
      // cases inside that factory.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelProviderFactory());
      return instance;
    }
  }

  private final class TrackFragmentSubcomponentFactory implements AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent create(
        TrackFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TrackFragmentSubcomponentImpl(fragment);
    }
  }

  private final class TrackFragmentSubcomponentImpl implements AndroidFrameworkInjectors_BindTrackFragment.TrackFragmentSubcomponent {
    private TrackFragmentSubcomponentImpl(TrackFragment fragment) {

    }

    /**
     * This class has no getSleepDataUseCase of its own, so the call resolves to the outer
     * component's helper. The refresh use case is the shared single instance.
     */
    private TrackFragmentViewModel getTrackFragmentViewModel() {
      return new TrackFragmentViewModel(getSleepDataUseCase(), refreshSleepDataUseCaseProvider.get());
    }

    @Override
    public void inject(TrackFragment fragment) {
      injectTrackFragment(fragment);
    }

    @CanIgnoreReturnValue
    private TrackFragment injectTrackFragment(TrackFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // TrackFragment gets both the view model factory and a directly built view model. One
      // injection therefore builds two separate SleepDataUseCase objects: one inside the factory
      // and one in this view model.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelProviderFactory());
      TrackFragment_MembersInjector.injectViewModel(instance, getTrackFragmentViewModel());
      TrackFragment_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class ListenFragmentSubcomponentFactory implements AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent create(
        ListenFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ListenFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ListenFragmentSubcomponentImpl implements AndroidFrameworkInjectors_BindListenFragment.ListenFragmentSubcomponent {
    private ListenFragmentSubcomponentImpl(ListenFragment fragment) {

    }

    @Override
    public void inject(ListenFragment fragment) {
      injectListenFragment(fragment);
    }

    @CanIgnoreReturnValue
    private ListenFragment injectListenFragment(ListenFragment instance) {
      // ListenFragment receives no view model directly. Whatever view model it uses must come
      // through the injected factory.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelProviderFactory());
      ListenFragment_MembersInjector.injectNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      return instance;
    }
  }

  private final class ProfileFragmentSubcomponentFactory implements AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent create(
        ProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProfileFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ProfileFragmentSubcomponentImpl implements AndroidFrameworkInjectors_BindProfileFragment.ProfileFragmentSubcomponent {
    private ProfileFragmentSubcomponentImpl(ProfileFragment fragment) {

    }

    /**
     * The auth, BLE and user name use cases all come from the outer helpers, because this
     * subcomponent defines none of its own. Each is new per injection.
     */
    private ProfileFragmentViewModel getProfileFragmentViewModel() {
      return new ProfileFragmentViewModel(getAuthUseCase(), getBLEDeviceUseCase(), getUserNameUseCase());
    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }

    @CanIgnoreReturnValue
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // The factory is injected before the navigator and view model. The view model set at the
      // last step is built separately from the one the factory would create.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelProviderFactory());
      ProfileFragment_MembersInjector.injectViewNavigator(instance, UiModule_ProvideViewNavigatorFactory.provideViewNavigator(uiModule));
      ProfileFragment_MembersInjector.injectViewModel(instance, getProfileFragmentViewModel());
      return instance;
    }
  }

  private final class AudioServiceSubcomponentFactory implements AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent.Factory {
    @Override
    public AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent create(
        AudioService service) {
      Preconditions.checkNotNull(service);
      return new AudioServiceSubcomponentImpl(service);
    }
  }

  private final class AudioServiceSubcomponentImpl implements AndroidFrameworkInjectors_ContributeAudioService.AudioServiceSubcomponent {
    private AudioServiceSubcomponentImpl(AudioService service) {

    }

    @Override
    public void inject(AudioService service) {
      injectAudioService(service);
    }

    /**
     * The service receives no dispatching injector, only the shared audio Cache. Every
     * AudioService injection gets the same Cache object from this component.
     */
    @CanIgnoreReturnValue
    private AudioService injectAudioService(AudioService instance) {
      AudioService_MembersInjector.injectCache(instance, provideAudioCacheProvider.get());
      return instance;
    }
  }

  // Holds the one required input. Calling build without application(...) makes
  // checkBuilderRequirement throw IllegalStateException.
  private static final class Builder implements CoreComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null argument is rejected at once with NullPointerException. A second call replaces the
      // earlier value, and build uses the last one set.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public CoreComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every module is created with its no-argument constructor, so callers cannot pass modules
      // in. Each build() makes an independent component with its own DoubleCheck providers, so
      // instances are shared only within one built component.
      return new DaggerCoreComponent(new AppModule(), new RoomModule(), new FileSystemModule(), new NetworkModule(), new RepositoryModule(), new UiModule(), application);
    }
  }
}
