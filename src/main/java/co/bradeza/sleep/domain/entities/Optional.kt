package co.bradeza.sleep.domain.entities

/**
 * A value that may be absent, for RxJava 2 streams, which cannot emit null.
 */
class Optional<T>(val value: T? = null)
