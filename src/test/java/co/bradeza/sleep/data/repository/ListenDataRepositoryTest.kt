/*
 * Loads listen data from a Firestore instance seeded with JSON into an in-memory Room database
 * through ListenDataRepository. It checks availability before and after loading, sorting types by
 * their order field, and listen order within a type.
 */
package co.bradeza.sleep.data.repository

import androidx.room.Room
import co.bradeza.sleep.data.db.SleepDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import co.bradeza.sleep.whileLooping
import io.reactivex.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListenDataRepositoryTest {

    /**
     * In memory, so each test instance starts with an empty database.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SleepDatabase::class.java).build()

    /**
     * l1 names its author by a $ref path into listen_authors, while l2 has no author. The types'
     * orders are 2 and 1, reversing their order in the seed.
     */
    private val seed = """
        {
          "listen_types": {
            "stories": {"title": "Stories", "description": "Night stories", "order": 2, "items": ["l2", "l1"]},
            "nature": {"title": "Nature", "description": "Rain", "order": 1, "items": ["l3"]}
          },
          "listen_authors": {"ann": {"name": "Ann", "avatar": "ann.png", "bio": "Tells stories"}},
          "listen": {
            "l1": {"title": "One", "audio": "l1.mp3", "duration": "10 min", "image": "l1.png", "preview": "l1.png",
                   "author": {"${'$'}ref": "listen_authors/ann"}},
            "l2": {"title": "Two", "audio": "l2.mp3", "duration": "5 min", "image": "l2.png", "preview": "l2.png"},
            "l3": {"title": "Rain", "audio": "l3.mp3", "duration": "60 min", "image": "l3.png", "preview": "l3.png"}
          }
        }
    """

    @Test
    fun listenDataIsLoadedFromFirestoreIntoRoomInTheTypesOrder() {
        val firestore = FirebaseFirestore()
        // Fills this Firestore instance from the parsed seed.
        firestore.load(JsonParser.parseString(seed).asJsonObject)
        val repository = ListenDataRepository(firestore, database.getListenDao())

        // The query is run on the io scheduler and blocked on, and is called once before loading
        // and once after.
        val available = { repository.isListenDataAvailable().subscribeOn(Schedulers.io()).blockingGet() }
        assertEquals(false, available())
        // the saves and the type list hand their results to the main thread
        whileLooping { repository.loadListenData().blockingAwait() }
        assertEquals(true, available())

        val types = whileLooping { repository.getListenTypes().subscribeOn(Schedulers.io()).blockingFirst() }
        // Sorted by order, nature (1) comes before stories (2).
        val sorted = types.sortedBy { it.order }
        assertEquals(listOf("nature", "stories"), sorted.map { it.id })
        // Items keep their seeded order rather than being sorted.
        assertEquals(listOf("l2", "l1"), sorted[1].items)

        val listens = repository.getListenDataByType(sorted[1].items).subscribeOn(Schedulers.io()).blockingFirst()
        // Listens come back in the order of the ids requested, so Two comes before One.
        assertEquals(listOf("Two", "One"), listens.map { it.title })
        assertEquals("Ann", listens[1].author.name)
        // l2 has no author reference, so its author carries no id.
        assertEquals("", listens[0].author.id)
    }
}
