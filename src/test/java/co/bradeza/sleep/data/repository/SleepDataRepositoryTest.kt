/*
 * Robolectric tests of SleepDataRepository, backed by an in-memory Room database and FirebaseAuth
 * and Firestore instances built directly. A band night is parsed into a stored report and uploaded
 * under the signed-in user. Two halves of one night are merged with the gap filled, and an empty
 * night is dropped. getSleepEnd is checked on reports without sleep.
 */
package co.bradeza.sleep.data.repository

import androidx.room.Room
import co.bradeza.sleep.data.commons.TestSleepDataGenerator
import co.bradeza.sleep.data.db.SleepDatabase
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.domain.entities.SleepDataRaw
import co.bradeza.sleep.domain.entities.SleepDataRawEntry
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SleepDataRepositoryTest {

    /**
     * The repository gets the DAO of this in-memory database, so each test starts with no reports.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SleepDatabase::class.java).build()
    private val auth = FirebaseAuth()
    private val firestore = FirebaseFirestore()
    private val repository = SleepDataRepository(auth, firestore, database.getSleepDataDao())

    // a night's per-minute counts, starting two days ago (in seconds)
    private val counts = TestSleepDataGenerator.sampleReport().map { it.activityCount }.toIntArray()
    private val start = System.currentTimeMillis() / 1000 - 2 * 86_400

    @Test
    fun bandNightsBecomeStoredAndUploadedReports() = runBlocking {
        // The account is created first so the upload has a uid to file the report under.
        auth.createUserWithEmailAndPassword("sleeper@example.com", "secret1")
        val uid = auth.currentUser!!.uid

        repository.parseDeviceSleepData(SleepDataRaw(listOf(SleepDataRawEntry(start, start, counts))))

        val report = database.getSleepDataDao().getRecentSleepData().single()
        assertEquals(counts.size, report.record.size)
        // Entry times are in seconds and report timestamps in milliseconds, hence the factor of
        // 1000.
        assertEquals(start * 1000, report.startTimestamp)
        assertTrue(report.isValidForDisplaying())
        // Reports are filed at sleep_data/{uid}/reports, and exactly one is expected.
        val uploaded = firestore.collection("sleep_data").document(uid).collection("reports").get()
            .result.documents.single().data!!
        // Counts are uploaded as a single space-separated string. Wakings are compared as Long
        // because Firestore returns whole numbers as Long.
        assertEquals(counts.joinToString(" "), uploaded["counts"])
        assertEquals(report.getWakings().toLong(), uploaded["wakings"])
    }

    @Test
    fun halvesOfOneNightAreMergedAndEmptyNightsDropped() = runBlocking {
        val half = counts.size / 2
        val first = SleepDataRawEntry(start, start, counts.copyOfRange(0, half))
        // the second half starts 10 minutes after the first ends
        val secondStart = start + (half + 10) * 60L
        val second = SleepDataRawEntry(secondStart, secondStart, counts.copyOfRange(half, counts.size))
        val empty = SleepDataRawEntry(start - 86_400, start - 86_400, intArrayOf())

        // Entries are passed out of order, with an empty one among them, yet a single report
        // results.
        repository.parseDeviceSleepData(SleepDataRaw(listOf(second, empty, first)))

        val report = database.getSleepDataDao().getRecentSleepData().single()
        assertEquals(counts.size + 10, report.record.size)
        // Each of the 10 gap minutes is filled with a count of 254, placed right after the first
        // half.
        assertEquals(List(10) { 254 }, report.record.subList(half, half + 10).map { it.activityCount })
        // nothing is uploaded while nobody is signed in
        assertTrue(firestore.collection("sleep_data").get().result.isEmpty)
    }

    @Test
    fun aReportWithoutSleepHasNoSleepEnd() = runBlocking {
        val awake = SleepPeriod(SleepPeriod.SleepPeriodType.AWAKE, Date(0), Date(60_000))
        // Both a report with only an awake period and a report with no periods give a null sleep
        // end.
        assertNull(repository.getSleepEnd(SleepReport(1, 0, listOf(), mutableListOf(awake))))
        assertNull(repository.getSleepEnd(SleepReport(2, 0, listOf(), mutableListOf())))
    }
}
