package co.bradeza.sleep.presentation.fragments

import androidx.lifecycle.ViewModelProvider

import dagger.android.support.DaggerFragment

import javax.inject.Inject

/**
 * Basic contract that all fragments should follow.
 * BaseFragments extends android support fragment
 * and includes the viewModelFactory dependency
 */
abstract class BaseFragment: DaggerFragment() {

    // Inject view model factory
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
}
