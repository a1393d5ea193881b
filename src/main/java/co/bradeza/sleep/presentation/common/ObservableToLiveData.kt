package co.bradeza.sleep.presentation.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations

import co.bradeza.sleep.domain.entities.Optional

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

/**
 * Class to map out Observable <T/> to LiveData<T/>
 */
object ObservableToLiveData {

    /**
     * Mapping with extra step of unwrapping optional value
     * to live data
     */
    fun <T> mapWithOptionalUnwrap(observable: Observable<Optional<T>>)
            : LiveData<T> {

        // Crate publisher from observable
        val publisher = observable.toFlowable(BackpressureStrategy.BUFFER)

        // Each emitted Optional is unwrapped, so observers get the inner value rather than the
        // wrapper.
        return Transformations.map(LiveDataReactiveStreams.fromPublisher(publisher)) {
            it.value
        }
    }

    /**
     * Mapping to live data
     */
    fun <T> map(observable: Observable<T>)
            : LiveData<T> {

        // Crate publisher from observable
        val publisher = observable.toFlowable(BackpressureStrategy.BUFFER)

        // The LiveData subscribes only while it has active observers, and BUFFER queues any items
        // that arrive faster than they are consumed.
        return LiveDataReactiveStreams.fromPublisher(publisher)
    }
}
