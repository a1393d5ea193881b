/*
 * Loads listen items and publishes them through LiveData, along with a loading flag. With no type,
 * it first fetches the types, posts them and chains into the items of the first type. With a type,
 * it fetches that type's items directly. The subscription is kept so it can be disposed when the
 * view model is cleared.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenType
import co.bradeza.sleep.domain.usecase.ListenDataUseCase
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ListenViewModel @Inject constructor(
    private val listenDataUseCase: ListenDataUseCase
) : ViewModel() {
    val mutableListenTypes = MutableLiveData<List<ListenType>>()
    val mutableListenData: MutableLiveData<List<Listen>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    private var subscription: Disposable? = null

    fun getListenData(type: ListenType?) {
        loading.postValue(true)

        // Without a type, load the types first and show the data of the first one
        val observer = if (type == null) {
            // With an empty types list, it[0] throws inside flatMap, and RxJava routes that to
            // onError, so loading ends with no data posted.
            listenDataUseCase.getListenTypes().flatMap {
                mutableListenTypes.postValue(it)
                listenDataUseCase.getListenData(it[0].items)
            }
        } else {
            listenDataUseCase.getListenData(type.items)
        }

        observer.subscribe(object : Observer<List<Listen>> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                subscription = d
            }

            override fun onNext(listens: List<Listen>) {
                // An empty result keeps the previously shown list but still ends loading.
                if (listens.isNotEmpty()) mutableListenData.postValue(listens)
                loading.postValue(false)
            }

            // An error ends loading and leaves the shown data as it was.
            override fun onError(e: Throwable) {
                loading.postValue(false)
            }
        })
    }

    override fun onCleared() {
        subscription?.dispose()
    }

}
