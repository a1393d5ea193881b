/*
 * Each abstract method makes Dagger generate a child subcomponent and injector of the core
 * component for the returned activity, fragment or service, so that class can have its fields
 * filled through dagger.android. The scope annotation on a method applies to its generated
 * subcomponent, so a scoped binding there is shared within one activity, fragment or service
 * instance rather than across the app. No modules are attached to any entry, so each subcomponent
 * sees only bindings from the parent graph.
 */
package co.bradeza.sleep.di.module

import co.bradeza.sleep.core.AudioService
import co.bradeza.sleep.di.ActivityScope
import co.bradeza.sleep.di.FragmentScope
import co.bradeza.sleep.di.ServiceScope
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.DeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity
import co.bradeza.sleep.presentation.activities.NightSummaryActivity
import co.bradeza.sleep.presentation.activities.PlayerActivity
import co.bradeza.sleep.presentation.activities.PulseAdjustmentsActivity
import co.bradeza.sleep.presentation.activities.SplashActivity
import co.bradeza.sleep.presentation.fragments.BaseFragment
import co.bradeza.sleep.presentation.fragments.ListenFragment
import co.bradeza.sleep.presentation.fragments.ProfileFragment
import co.bradeza.sleep.presentation.fragments.TrackFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AndroidFrameworkInjectors {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindChangePasswordActivity(): ChangePasswordActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindConnectDeviceActivity(): ConnectDeviceActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindDeviceActivity(): DeviceActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindLoginActivity(): LoginActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindMainActivity(): MainActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindNightSummaryActivity(): NightSummaryActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindNativeSurveyActivity(): NativeSurveyActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindPlayerActivity(): PlayerActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindPulseAdjustmentActivity(): PulseAdjustmentsActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindSplashActivity(): SplashActivity

    /**
     * Injectors are looked up by the instance's runtime class, so this entry serves only direct
     * BaseFragment instances; subclasses such as ListenFragment need their own entries below.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindBaseragment(): BaseFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindListenFragment(): ListenFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindProfileFragment(): ProfileFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindTrackFragment(): TrackFragment

    /**
     * AudioService gets its own service scope, which keeps its scoped bindings apart from activity
     * and fragment lifetimes.
     */
    @ServiceScope
    @ContributesAndroidInjector
    abstract fun contributeAudioService(): AudioService

}
