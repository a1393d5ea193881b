/*
 * Turns raw per-minute activity counts into sleep reports, stores them through SleepDataDao and
 * copies new or grown reports to Firestore under the signed-in user. Raw entries enter at
 * parseDeviceSleepData, which drops empty entries, sorts them by timestamp and joins neighbours
 * through shouldMerge and merge. It then hands each result to saveSleepDataToDB, which maps it
 * with SleepDataMapper and calls saveSleepData. sleepDataUpdatedSubscription emits once a whole
 * batch is handled. The read helpers run their work on Dispatchers.Default through withContext
 * plus an async that is awaited at once.
 */
package co.bradeza.sleep.data.repository

import android.content.ContentValues
import android.util.Log
import co.bradeza.sleep.data.commons.TestSleepDataGenerator
import co.bradeza.sleep.data.db.SleepDataDao
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepReport
import co.bradeza.sleep.data.mapper.SleepDataMapper
import co.bradeza.sleep.domain.entities.SleepDataRaw
import co.bradeza.sleep.domain.entities.SleepDataRawEntry
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SleepDataRepository @Inject constructor(
        private val firebaseAuth: FirebaseAuth,
        private val fireStore: FirebaseFirestore,
        private val sleepDataDao: SleepDataDao
) {

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Emits true at the end of every parseDeviceSleepData run, even when nothing was saved. A
     * PublishSubject has no replay, so only listeners subscribed at that moment see it.
     */
    val sleepDataUpdatedSubscription: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Sends the sample nights down the same merge-and-save path as device data, so they reach the
     * database, fire the update event and are uploaded when a user is signed in.
     */
    suspend fun fillWithTestSleepData() {
        val nights = listOf(TestSleepDataGenerator.getTestDataReport1(),

        TestSleepDataGenerator.getTestDataReport2(),

        TestSleepDataGenerator.getTestDataReport3())
        // Handed on like band data: each key is a night's start in seconds, its value the per-minute counts.
        parseDeviceSleepData(SleepDataRaw(nights.flatMap { night ->
            (0 until night.size()).map { SleepDataRawEntry(night.keyAt(it), night.keyAt(it), night.valueAt(it).toIntArray()) }
        }))
    }

    /**
     * Sorts by descending id, so the highest id comes first.
     */
    suspend fun getRecentSleepData() = withContext(Dispatchers.Default) {
        val data = async {
            sleepDataDao.getRecentSleepData()
                    .sortedByDescending { it.id }
        }
        data.await()
    }

    suspend fun getSleepDataById(id: Long) = withContext(Dispatchers.Default) {
        val data = async {
            sleepDataDao.getSleepDataById(id)
        }
        data.await()
    }

    suspend fun deleteSleepDataById(id: Long) = withContext(Dispatchers.Default) {
        val data = async {
            sleepDataDao.deleteSleepDataById(id)
        }
        data.await()
    }

    /**
     * Builds a report with start time 0 from the sample counts. Nothing is stored.
     */
    suspend fun getDummySleepData() = withContext(Dispatchers.Default) {
        val data = async {
            SleepDataMapper().parseSleepData(0L, TestSleepDataGenerator.sampleReport().toMutableList())
        }
        data.await()
    }

    /**
     * Yields the first light or deep sleep period, or null when the report has none.
     */
    suspend fun getSleepStart(sleepReport: SleepReport) = withContext(Dispatchers.Default) {
        val data = async {
            sleepReport.periods.firstOrNull {
                it.type == SleepPeriod.SleepPeriodType.LIGHT_SLEEP ||
                        it.type == SleepPeriod.SleepPeriodType.DEEP_SLEEP
            }
        }
        data.await()
    }

    suspend fun getSleepEnd(sleepReport: SleepReport) = withContext(Dispatchers.Default) {
        val data = async {
            val periods = sleepReport.periods
            // indexOfLast gives -1 when no period matches. For example, with [AWAKE, LIGHT, DEEP,
            // AWAKE] it gives 2, and the AWAKE period at index 3 is returned.
            val sleepEndIndex = periods.indexOfLast {
                it.type == SleepPeriod.SleepPeriodType.LIGHT_SLEEP ||
                        it.type == SleepPeriod.SleepPeriodType.DEEP_SLEEP
            }

            // Returns the period right after the last light or deep sleep period, or that sleep
            // period itself when it is the final one. It is null when there is none.
            val sleepEnd = if (sleepEndIndex == -1) {
                null
            } else if (sleepEndIndex < periods.lastIndex) {
                periods[sleepEndIndex + 1]
            } else {
                periods[sleepEndIndex]
            }

            sleepEnd
        }
        data.await()
    }

    suspend fun saveSleepData(sleepReport: SleepReport, sleepDataMapper: SleepDataMapper): Unit = withContext(Dispatchers.Default) {
        // A new report is saved and uploaded. A known report is always updated locally, but it is
        // uploaded again only when its record count changed. Re-parsing the same night with the
        // same count of records never rewrites Firestore.
        val cachedReport = sleepDataDao.getSleepDataById(sleepReport.id)
        if (cachedReport == null) {
            sleepDataDao.saveSleepData(sleepReport)
            uploadSleepReportDataToFirebase(sleepReport, sleepDataMapper)
        } else {
            sleepDataDao.updateSleepData(sleepReport.id, sleepReport.record, sleepReport.periods)
            if (cachedReport.record.size != sleepReport.record.size) {
                uploadSleepReportDataToFirebase(sleepReport, sleepDataMapper)
            }
        }
    }

    /**
     * The GMT "yyyy-MM-dd HH:mm" text also names the Firestore document. A later report whose
     * start falls in the same minute therefore replaces the earlier document through set.
     */
    private fun uploadSleepReportDataToFirebase(sleepReport: SleepReport, sleepDataMapper: SleepDataMapper): Unit {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        val periodsString = sleepReport.periods.map { period ->
            val duration = sleepDataMapper.mapDurationDate(period.duration.toLong())
            // The when is exhaustive over the three period types, so a new type needs a branch
            // here.
            when (period.type) {
                SleepPeriod.SleepPeriodType.AWAKE -> "awake_$duration"
                SleepPeriod.SleepPeriodType.LIGHT_SLEEP -> "light_$duration"
                SleepPeriod.SleepPeriodType.DEEP_SLEEP -> "deep_$duration"
            }
        }.joinToString(separator = " ")

        // periods must not be empty because periods.last() throws otherwise. saveSleepDataToDB
        // checks this before it saves.
        val data = hashMapOf(
                "counts" to sleepReport.record.joinToString(" ") { it.activityCount.toString() },
                "duration" to sleepDataMapper.mapDurationDate(sleepReport.getDuration().toLong()),
                "timeToFallAsleep" to sleepReport.getTimeToFallAsleep().toString(),
                "periods" to periodsString,
                "awakeAt" to dateFormatter.format(sleepReport.getAwakeAt()),
                "asleepAt" to dateFormatter.format(sleepReport.getAsleepBy()),
                "start" to dateFormatter.format(sleepReport.startTimestamp),
                "end" to dateFormatter.format(sleepReport.periods.last().endDate),
                "dateDescription" to Date(sleepReport.startTimestamp).toString(),
                "wakings" to sleepReport.getWakings(),
                "score" to sleepReport.getSleepScore()
        )

        // Nothing is uploaded while no user is signed in. The write runs asynchronously and its
        // outcome is only logged, never returned to saveSleepData.
        firebaseAuth.currentUser?.uid?.let { uid ->
            fireStore.collection("sleep_data")
                    .document(uid)
                    .collection("reports")
                    .document(dateFormatter.format(sleepReport.startTimestamp))
                    .set(data)
                    .addOnSuccessListener {
                        Log.d(ContentValues.TAG, "DocumentSnapshot successfully written!")
                    }
                    .addOnFailureListener { e ->
                        Log.w(ContentValues.TAG, "Error writing document", e)
                    }
        }
    }

    suspend fun parseDeviceSleepData(rawData: SleepDataRaw): Unit = withContext(Dispatchers.Default) {
        val entries = rawData.entries
                .toMutableList()


        // Drops entries without an original timestamp or without counts, so merge and the mapper
        // never see them.
        entries.removeAll { it.originalTimestamp == 0L || it.counts.isEmpty() }

        val sortedEntries = entries
                .sortedBy { it.timestamp }
                .toMutableList()

        // Merges neighbouring entries for as long as shouldMerge allows it
        var ix = 0;
        // After a merge the index stays put, so the merged entry is compared with its new
        // neighbour. A run of three mergeable entries collapses into one.
        while (ix < sortedEntries.size - 1) {
            val currentValue = sortedEntries[ix]
            val nextValue = sortedEntries[ix + 1]
            if (shouldMerge(currentValue, nextValue)) {
                val newValue = merge(sortedEntries[ix], sortedEntries[ix + 1])
                sortedEntries[ix] = newValue
                sortedEntries.removeAt(ix + 1)
            } else {
                ix++
            }
        }


        sortedEntries
                .forEach { entry ->
                    saveSleepDataToDB(entry)
                }


        sleepDataUpdatedSubscription.onNext(true)
    }

    private fun merge(entry1: SleepDataRawEntry, entry2: SleepDataRawEntry): SleepDataRawEntry {

        // Whole minutes between the end of entry1 (one count per minute) and the start of entry2,
        // rounded toward zero. For example, entry1 at 1000 s with 10 counts ends at 1600 s; entry2
        // at 1900 s gives (1900-1000-600)/60 = 5.
        val emptyBlockCount: Int = ((entry2.timestamp - entry1.timestamp - TimeUnit.MINUTES.toSeconds(entry1.counts.size.toLong())) / 60).toInt()
        var counts = entry1.counts.toMutableList()

        // Overlap case: entry2 at 1360 s gives (1360-1600)/60 = -4, so entry1's last 4 counts are
        // dropped before entry2's counts follow.
        if (emptyBlockCount < 0) counts = counts.dropLast(-emptyBlockCount).toMutableList()

        // Only gaps of two or more minutes are padded with 254 values. A one-minute gap adds none,
        // so entry2's counts start one minute early.
        if (emptyBlockCount > 1) {
            val arr: MutableList<Int> = ArrayList(emptyBlockCount)
            for (j in 0 until emptyBlockCount) {
                arr.add(254)
            }
            counts.addAll(arr)
        }
        counts.addAll(entry2.counts.toList())

        // The merged entry keeps entry1's timestamps, so its counts still start at
        // entry1.timestamp.
        return SleepDataRawEntry(entry1.originalTimestamp, entry1.timestamp,
                counts.toIntArray())
    }

    /**
     * Starts more than 12 hours apart never merge. When entry2 starts within 2 hours of entry1's
     * end, in either direction, they merge. Otherwise both must parse into reports valid for
     * displaying. For example, entry1 at 0 s with 300 counts and entry2 at 36000 s give an
     * interval of 36000 ≤ 43200 and a dif of 18000 > 7200, so the validity check decides.
     */
    private fun shouldMerge(entry1: SleepDataRawEntry, entry2: SleepDataRawEntry): Boolean {

        val timeInterval = entry2.timestamp - entry1.timestamp
        if (timeInterval > TimeUnit.HOURS.toSeconds(12)) {
            return false
        }

        val duration1 = TimeUnit.MINUTES.toSeconds(entry1.counts.size.toLong())
        val dif = Math.abs(timeInterval - duration1)

        if (dif > TimeUnit.HOURS.toSeconds(2)) {
            val sleepDataMapper = SleepDataMapper()
            val sleepReport1 = sleepDataMapper.parseSleepData(entry1.timestamp, sleepDataMapper.parseDeviceSleepData(entry1.timestamp, entry1.counts))
            val sleepReport2 = sleepDataMapper.parseSleepData(entry2.timestamp, sleepDataMapper.parseDeviceSleepData(entry2.timestamp, entry2.counts))
            return sleepReport1.isValidForDisplaying() && sleepReport2.isValidForDisplaying()
        }

        return true
    }

    /**
     * Counts are laid out from timestamp, while the report takes originalTimestamp as its start.
     */
    internal suspend fun saveSleepDataToDB(entry: SleepDataRawEntry): Unit = withContext(Dispatchers.Default) {
        val sleepDataMapper = SleepDataMapper()
        val records = sleepDataMapper.parseDeviceSleepData(entry.timestamp, entry.counts)
        val sleepReport = sleepDataMapper.parseSleepData(entry.originalTimestamp, records)

        // Reports without periods are skipped, which also keeps periods.last() in the upload from
        // failing.
        if (sleepReport.periods.size > 0) {

            saveSleepData(sleepReport, sleepDataMapper)
        }
    }
}
