/*
 * Copies listening content from three Firestore collections into a local DAO-backed store, then
 * reads it back for display. Loading fetches types, then authors, then listens, one after another;
 * each batch of documents is mapped to entities and saved before the next fetch subscribes.
 * Readers check whether any types are cached, list all types, and fetch listens by item ids with
 * their authors filled in from the store. Saves and the type query run on the io scheduler and
 * deliver on the main thread.
 */
package co.bradeza.sleep.data.repository

import co.bradeza.sleep.data.db.ListenDao
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.entities.ListenType

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ListenDataRepository @Inject constructor(private val fireStore: FirebaseFirestore, private val listenDao: ListenDao) {

	/**
	 * Check if we already have offline listen data available
	 */
	fun isListenDataAvailable(): Single<Boolean> {
		return	Single.fromCallable {
			listenDao.getListenTypesCount()
		}.onErrorResumeNext {
			Single.fromCallable { 0 }
		}.flatMap {
			if(it > 0) {
				Single.fromCallable {  true }
			} else {
				Single.fromCallable {  false }
			}
		}
	}

	/**
	 * Load new listen data from firebase and store in database
	 */
	fun loadListenData(): Completable {
		// Types are requested sorted by their order field, so they are saved in that order.
		return RxFirestore.getCollection(fireStore.collection("listen_types").orderBy("order")).flatMapCompletable {
			val data = mutableListOf<ListenType>()
			it.documents.forEach { snapshot ->
				data.add(
					ListenType(
						snapshot.id,
						description = snapshot.data?.get("description").toString(),
						items = snapshot.data?.get("items").toString().trim().replace("[", "").replace("]", "").replace(" ", "").split(","),
						order = snapshot.data?.get("order").toString().toInt(),
						title = snapshot.data?.get("title").toString()
					)
				)
			}
			saveListenTypes(data)
		}.andThen(
			RxFirestore.getCollection(fireStore.collection("listen_authors")).flatMapCompletable {
				val data = mutableListOf<ListenAuthor>()
				it.documents.forEach { snapshot ->
					data.add(
						ListenAuthor(
							snapshot.id,
							name = snapshot.data?.get("name").toString(),
							avatar = snapshot.data?.get("avatar").toString(),
							bio = snapshot.data?.get("bio").toString()
						)
					)
				}
				saveListenAuthors(data)
			}
		).andThen(
			RxFirestore.getCollection(fireStore.collection("listen")).flatMapCompletable {
				val data = mutableListOf<Listen>()
				it.documents.forEach { snapshot ->
					data.add(
						Listen(
							id = snapshot.id,
							audio = snapshot.data?.get("audio").toString(),
							author = ListenAuthor(if(snapshot.data?.get("author") != null) {
								(snapshot.data?.get("author") as DocumentReference).id
							} else {
								""
							}),
							duration = snapshot.data?.get("duration").toString(),
							image = snapshot.data?.get("image").toString(),
							preview = snapshot.data?.get("preview").toString(),
							title = snapshot.data?.get("title").toString()
						)
					)
				}
				saveListen(data)
			}.doOnError {
				// errors are ignored here
			}
		)
	}

	/**
	 * Get all listen types
	 */
	fun getListenTypes(): Observable<List<ListenType>> {
		return Observable.fromCallable {
			listenDao.getListenTypes()
		}.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	/**
	 * Get listen data for the given item ids, sorted in the order of the ids
	 */
	fun getListenDataByType(items: List<String>): Observable<List<Listen>> {
		// No schedulers are applied, so the DAO calls run on whichever thread subscribes.
		return Observable.fromCallable {
			listenDao.getListenData(items)
		}.flatMap { list ->
			Observable.fromCallable {
				val updatedItems = list.map { item: Listen ->
					if(item.author.id.isNotEmpty()) {
						// Replaces the id-only author with the full stored record; empty ids are
						// left as they are.
						item.author = listenDao.getListenAuthor(item.author.id)
					}
					item
				}

				// For items ["b", "a"] this gives b→0 and a→1, so fetched listens a and b come out
				// as b, a; listens whose id is absent map to null and sort first.
				val itemsWithIndex = items.withIndex().associate { (index, id) -> id to index }
				val sortedItems = updatedItems.sortedBy { item -> itemsWithIndex[item.id] }

				sortedItems.toMutableList()
			}
		}
	}

	/**
	 * Store listen data in database
	 */
	private fun saveListen(listens: List<Listen>): Completable {
		return Completable.fromCallable {
			listenDao.saveListenData(listens)
		}.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	/**
	 * Store listen types in database
	 */
	private fun saveListenTypes(types: List<ListenType>): Completable {
		return Completable.fromCallable {
			listenDao.saveListenTypes(types)
		}.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	/**
	 * Store listen author info in database
	 */
	private fun saveListenAuthors(authors: List<ListenAuthor>): Completable {
		return Completable.fromCallable {
			listenDao.saveListenAuthors(authors)
		}.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}
}
