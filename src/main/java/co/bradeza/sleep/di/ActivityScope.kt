/*
 * Dagger scope for bindings shared within one injected activity's subcomponent.
 */
package co.bradeza.sleep.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope {
}
