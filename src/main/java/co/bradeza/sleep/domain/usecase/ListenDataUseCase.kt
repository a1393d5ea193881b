/*
 * Wraps listen-data repository streams so their work runs on the IO scheduler and results arrive
 * on the Android main thread. getListenTypes first asks whether data is available and, when it is
 * not, loads the data before reading the types.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenType
import co.bradeza.sleep.data.repository.ListenDataRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ListenDataUseCase @Inject constructor(
    private val listenDataRepository: ListenDataRepository
) {

    fun getListenData(items: List<String>) : Observable<List<Listen>> {
        return listenDataRepository.getListenDataByType(items)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getListenTypes() : Observable<List<ListenType>> {
        return listenDataRepository.isListenDataAvailable()
            .flatMapObservable {
                when (it) {
                    true -> listenDataRepository.getListenTypes()
                    false -> listenDataRepository.loadListenData()
                        .andThen(listenDataRepository.getListenTypes())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
