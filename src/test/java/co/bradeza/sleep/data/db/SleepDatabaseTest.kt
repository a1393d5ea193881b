/*
 * Robolectric tests of the Room database, reached through getAppDatabase on a plain Application. A
 * sleep report is written, read back and deleted. The date text converters are checked under a
 * German default locale. Listen types, authors and listens are saved and read back with their list
 * and author fields intact.
 */
package co.bradeza.sleep.data.db

import org.robolectric.RuntimeEnvironment
import co.bradeza.sleep.data.commons.TestSleepDataGenerator
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.entities.ListenType
import co.bradeza.sleep.data.mapper.SleepDataMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SleepDatabaseTest {

    /**
     * The database from getAppDatabase, not an in-memory one. The round trip's single() needs its
     * report to be the only one stored.
     */
    private val database = SleepDatabase.getAppDatabase(RuntimeEnvironment.getApplication())

    @Test
    fun sleepReportRoundTrip() = runBlocking {
        val records = TestSleepDataGenerator.sampleReport()
        val report = SleepDataMapper().parseSleepData(records.first().date / 1000, records)
        val dao = database.getSleepDataDao()

        dao.saveSleepData(report)
        val stored = dao.getAllSleepData().single()!!

        assertEquals(report.startTimestamp, stored.startTimestamp)
        // The raw per-minute records come back with their dates and counts unchanged.
        assertEquals(records.map { it.date to it.activityCount }, stored.record.map { it.date to it.activityCount })
        // dates are stored to the second
        assertEquals(report.periods.map { Triple(it.type, Math.floorDiv(it.startDate.time, 1000L), Math.floorDiv(it.endDate.time, 1000L)) },
            stored.periods.map { Triple(it.type, Math.floorDiv(it.startDate.time, 1000L), Math.floorDiv(it.endDate.time, 1000L)) })
        // Losing sub-second precision leaves the duration unchanged.
        assertEquals(report.getDuration(), stored.getDuration())

        dao.deleteSleepDataById(stored.id)
        // After the delete, a lookup by that id returns null rather than throwing.
        assertNull(dao.getSleepDataById(stored.id))
    }

    @Test
    fun datesWrittenAsTextAreReadInAnyLocale() {
        val default = Locale.getDefault()
        // A non-English default locale checks that converting a date to text and back does not
        // depend on the default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            val date = Date(1_550_000_000_000)
            assertEquals(date, ConverterType.fromStringToDate(ConverterType.fromDateToString(date)))
        } finally {
            // Restored in finally, so later tests run under the original locale even when the
            // assertion fails.
            Locale.setDefault(default)
        }
    }

    @Test
    fun listenDataRoundTripThroughTheConverters() {
        // Room refuses these blocking calls on the main thread
        Executors.newSingleThreadExecutor().submit(::saveAndReadListenData).get()
    }

    private fun saveAndReadListenData() {
        val dao = database.getListenDao()
        val author = ListenAuthor("a1", "Ann", "authors/ann.png", "Tells stories")
        // The type's item ids are stored as l2 then l1 and must come back in that order.
        dao.saveListenTypes(listOf(ListenType("stories", "Night stories", listOf("l2", "l1"), 1, "Stories")))
        dao.saveListenAuthors(listOf(author))
        dao.saveListenData(listOf(Listen("l1", "audio/l1.mp3", author, "10 min", "images/l1.png", "previews/l1.png", "One")))

        assertEquals(1, dao.getListenTypesCount())
        assertEquals(listOf("l2", "l1"), dao.getListenTypes().single()!!.items)
        // Only l1 is stored, so asking for l1 and l2 returns one listen.
        val listen = dao.getListenData(listOf("l1", "l2")).single()!!
        assertEquals(author, listen.author)
        assertEquals("One", listen.title)
        // The author can also be read on its own by id, equal to the one embedded in the listen.
        assertEquals(author, dao.getListenAuthor("a1"))
    }
}
