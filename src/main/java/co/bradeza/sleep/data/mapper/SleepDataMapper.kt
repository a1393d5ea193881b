/*
 * Turns per-minute device activity counts into a sleep report of awake, light sleep and deep sleep
 * periods. parseDeviceSleepData expands a start time and a count array into one-minute records.
 * parseSleepData wraps each record in an Epoch whose index is its minute offset, trims quiet
 * trailing data, scores and types every epoch, groups equal types into EpochCollection runs and
 * merges short runs into their neighbours. Runs of sleep are summarised as SleepRange spans, spans
 * dominated by long zero-count stretches are treated as non-wear, and only collections around the
 * kept span become SleepPeriod entries. The helpers mutate the same Epoch objects in place, so the
 * steps must run in this order.
 */
package co.bradeza.sleep.data.mapper

import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepPeriod.SleepPeriodType
import co.bradeza.sleep.data.entities.SleepRecord
import co.bradeza.sleep.data.entities.SleepReport
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SleepDataMapper {

    /**
     * Durations and limits here are counted in epochs, which are one minute each for data from
     * parseDeviceSleepData. spikeThreshold and maxSpikeActivity compare raw activity counts, while
     * awakeThreshold and deepSleepThreshold compare the score from performColeKripke.
     */
    private val spikeThreshold = 0
    private val minPeriodDuration = 6
    private val awakeThreshold = 1.0
    private val deepSleepThreshold = 0.06
    private val firstAwakeLimit = 40
    private val lastAwakeLimit = 20
    private val allowedAwakeRangeDuration = 10
    private val requiredRangeDuration = 90
    private val maxShortSleep = 15
    private val endDataThreshold = 15
    private val minDuration = 30
    private val rangeDurationFactor = 0.8
    private val longestDurationInSmallPeriodFactor = 0.65
    private val maxSpikeActivity = 10
    private val maxZeroSequence = 90

    /**
     * startDate is in seconds and is scaled to milliseconds, and each count is stamped one minute
     * after the previous one. For example, startDate 1000 with three counts gives records at
     * 1,000,000, 1,060,000 and 1,120,000 ms.
     */
    fun parseDeviceSleepData(startDate: Long, activity: IntArray): List<SleepRecord> {
        val list = mutableListOf<SleepRecord>()
        var date = Date(startDate * 1000L)
        activity.forEach {
            val record = SleepRecord(date.time, it)
            list.add(record)
            date = Date(date.time + TimeUnit.MINUTES.toMillis(1L))
        }
        return list
    }

    /**
     * The report keeps every input record, but periods come only from the trimmed and filtered
     * collections, and their times are offsets from the first record's date.
     */
    fun parseSleepData(originalTimestamp: Long, records: List<SleepRecord>): SleepReport {
        val epochs = getEpochs(records).dropNonWearData()
        epochs.performColeKripke()
        var collections = epochs.getSleepCycles().mergeShortSleepPeriods()
        collections = collections.filterCollections(epochs)
        if (collections.isEmpty()) return SleepReport(originalTimestamp, records.first().date, records, mutableListOf())

        // A leading awake collection longer than 40 epochs is discarded entirely, while a shorter
        // one is kept.
        if (collections.first().type == EpochType.AWAKE && collections.first().duration > firstAwakeLimit)
            collections.removeFirst()
        // A trailing awake collection longer than 20 epochs is cut to its first lastAwakeLimit - 1
        // = 19 epochs rather than removed.
        if (collections.last().type == EpochType.AWAKE && collections.last().epochs.size > lastAwakeLimit)
            collections.last().epochs = collections.last().epochs.subList(0, lastAwakeLimit - 1)

        val periods = collections.sleepPeriods(Date(records.first().date))
        return SleepReport(originalTimestamp, records.first().date, records, periods.toMutableList())
    }

    /**
     * Each epoch's index is its position in records, so it equals minutes since the first record.
     * Later steps use the index both as a list position into epochs and as a time offset, and this
     * holds because dropNonWearData only removes epochs from the end.
     */
    private fun getEpochs(records: List<SleepRecord>): MutableList<Epoch> {
        val epochs = mutableListOf<Epoch>()
        records.forEachIndexed { index, record ->
            val epoch = Epoch(index, record.activityCount)
            epochs.add(epoch)
        }
        return epochs
    }

    /**
     * Narrows the collections to the span chosen by filterRanges, keeping at most one awake
     * collection directly before it and one directly after it. No qualifying range yields an empty
     * list.
     */
    private fun List<EpochCollection>.filterCollections(epochs: List<Epoch>): MutableList<EpochCollection> {
        val filteredRanges = sleepRanges().filterRanges(epochs)

        if (filteredRanges.isEmpty()) return mutableListOf()

        var collections: List<EpochCollection> = this
        val indexes = IntArray(2)
        // Front trimming happens only when the first collection reaching the span is preceded by
        // an awake one; everything before that awake collection is then dropped.
        indexes[0] = collections.indexOfFirst { it.epochs.first().index >= filteredRanges.first().start }
        if (indexes[0] > 0 && collections[indexes[0] - 1].type == EpochType.AWAKE)
            collections = collections.drop(indexes[0] - 1).toMutableList()

        // This search runs on the possibly front-trimmed list. dropLast keeps everything up to and
        // including the awake collection right after the last one ending inside the span.
        indexes[1] = collections.indexOfLast { it.epochs.last().index <= filteredRanges.last().end }
        if (indexes[1] > 0 && indexes[1] < collections.size - 1 && collections[indexes[1] + 1].type == EpochType.AWAKE)
            collections = collections.dropLast(collections.size - 1 - (indexes[1] + 1)).toMutableList()

        return collections.toMutableList()
    }

    /**
     * Finds the first and last ranges lasting at least 90 epochs that are not non-wear, then
     * widens both ends over neighbouring ranges. It returns the contiguous sublist between them,
     * or an empty list if no range qualifies.
     */
    private fun List<SleepRange>.filterRanges(epochs: List<Epoch>): List<SleepRange> {
        val indexes = IntArray(2)
        indexes[0] = indexOfFirst { it.duration() >= requiredRangeDuration && !it.isNonWear(epochs) }
        indexes[1] = indexOfLast { it.duration() >= requiredRangeDuration && !it.isNonWear(epochs) }
        if (indexes[0] < 0 || indexes[1] < 0) return mutableListOf()

        // Extend the range outwards over neighbouring ranges until a non-wear range or a too long gap
        while (indexes[0] > 0) {
            val neighbour = this[indexes[0] - 1]
            // A neighbour of 30 or more epochs stops the widening only if it is non-wear. A
            // shorter one stops it only when the awake gap exceeds 10 epochs: a 5-epoch range
            // ending 8 epochs before the current start is absorbed, but one ending 12 epochs
            // before ends the loop.
            val condition = when {
                neighbour.duration() >= minDuration -> neighbour.isNonWear(epochs)
                this[indexes[0]].start - neighbour.end > allowedAwakeRangeDuration -> true
                else -> false
            }
            if (condition) {
                break
            } else {
                indexes[0] -= 1
            }
        }

        while (indexes[1] < this.size - 1) {
            val neighbour = this[indexes[1] + 1]
            val condition = when {
                neighbour.duration() >= minDuration -> neighbour.isNonWear(epochs)
                neighbour.start - this[indexes[1]].end > allowedAwakeRangeDuration -> true
                else -> false
            }
            if (condition) {
                break
            } else {
                indexes[1] += 1
            }
        }
        return this.subList(indexes[0], indexes[1] + 1)
    }

    /**
     * Collapses each run of consecutive non-awake collections into one range, from the first epoch
     * index of the run to its last.
     */
    private fun List<EpochCollection>.sleepRanges(): MutableList<SleepRange> {
        val ranges = mutableListOf<SleepRange>()
        var start = 0

        forEachIndexed { index, collection ->
            if (collection.type == EpochType.AWAKE) return@forEachIndexed

            if (index == 0 || this[index - 1].type == EpochType.AWAKE)
                start = collection.epochs.first().index
            if (index == size - 1 || this[index + 1].type == EpochType.AWAKE)
                ranges.add(SleepRange(start, collection.epochs.last().index))
        }

        return ranges
    }

    /**
     * A range with under 30 epochs of qualifying zero stretches in total is never non-wear, and
     * one with a single stretch over 90 always is. A range shorter than 90 is non-wear when its
     * longest stretch covers at least 65% of its duration. Any range is non-wear when its
     * qualifying stretches cover at least 80% of it.
     */
    private fun SleepRange.isNonWear(epochs: List<Epoch>): Boolean {
        val countsDuration = zeroCountsDuration(epochs)
        if (countsDuration.first < minDuration)
            return false
        if (countsDuration.second > maxZeroSequence)
            return true

        return when {
            duration() < requiredRangeDuration && countsDuration.second >= duration() * longestDurationInSmallPeriodFactor -> true
            countsDuration.first >= duration() * rangeDurationFactor -> true
            else -> false
        }
    }

    // (total, longest)
    private fun SleepRange.zeroCountsDuration(epochs: List<Epoch>): Pair<Int, Int> {
        // Walks the epochs from start to end, where activity above 0 begins a spike. Small spikes
        // that fall back to zero before their summed activity passes 10 stay inside the current
        // stretch. A stretch closes, minus its trailing spike epochs, when a spike's sum exceeds
        // 10 or the end is reached. longest keeps the biggest closed stretch, and total adds only
        // those of 30 or more. For example, 40 zeros followed by counts 6 and 7 close a stretch of
        // 42 - 2 = 40.
        var start = start
        var longest = 0
        var current = 0
        var total = 0
        var spikeCurrent = 0
        var spikeTotal = 0
        var isSpike: Boolean
        if (start <= end) {
            while (true) {
                current++
                isSpike = epochs[start].activityCount > spikeThreshold
                if (isSpike) {
                    spikeCurrent++
                    spikeTotal += epochs[start].activityCount
                } else {
                    spikeCurrent = 0
                    spikeTotal = 0
                }
                if (spikeTotal > maxSpikeActivity || start == end) {
                    longest = maxOf(longest, current - spikeCurrent)
                    if (current - spikeCurrent >= minDuration)
                        total += current - spikeCurrent
                    current = 0
                    spikeCurrent = 0
                    spikeTotal = 0
                }
                if (start == end) break
                start += 1
            }
        }
        return total to longest
    }

    // Drops trailing epochs whose activity stays at or below the end threshold
    private fun MutableList<Epoch>.dropNonWearData(): MutableList<Epoch> {
        // Walks back from the last epoch, adding each epoch's activity to the one before it, and
        // counts epochs until a pair exceeds 15. For counts 20, 3, 2, 1, the pairs 1+2 and 2+3 are
        // dropped and 3+20 stops the loop, leaving 20, 3. If no pair ever exceeds 15, every epoch
        // is dropped.
        var drop = 0
        run {
            var i = lastIndex
            while (i >= 0) {
                // The first epoch has no predecessor, so it is paired with itself and its count is
                // doubled.
                val index = if (i > 0) i - 1 else i
                if (this[i].activityCount + this[index].activityCount > endDataThreshold) return@run
                drop++
                --i
            }
        }
        return dropLast(drop).toMutableList()
    }

    /**
     * Scores each epoch in place as 0.0001 times a weighted sum of the activity at the four
     * previous epochs, the current one and the two following ones. Positions outside the list
     * count as 0.
     */
    private fun List<Epoch>.performColeKripke() {
        fun getElementAt(index: Int) = when {
            index < 0 -> 0.0
            index >= size -> 0.0
            else -> this[index].activityCount.toDouble()
        }
        // Scores of 1.0 or more are awake and 0.06 or less are deep sleep. A lone 50-count epoch
        // among zeros scores 0.0001 × 230 × 50 = 1.15 (awake), while the epoch just before it
        // scores 0.0001 × 74 × 50 = 0.37 (light sleep).
        forEachIndexed { index, epoch ->
            epoch.value = 0.0001 * ((106 * getElementAt(index - 4)) + (54 * getElementAt(index - 3)) + (58 * getElementAt(index - 2)) + (76 * getElementAt(index - 1)) + (230 * getElementAt(index + 0)) + (74 * getElementAt(index + 1)) + (67 * getElementAt(index + 2)))
            epoch.type = when {
                epoch.value >= awakeThreshold -> EpochType.AWAKE
                epoch.value <= deepSleepThreshold -> EpochType.DEEP_SLEEP
                else -> EpochType.LIGHT_SLEEP
            }
        }
    }

    /**
     * Groups consecutive epochs of equal type into collections, absorbs short collections into
     * neighbours, then joins neighbours that ended up with the same type.
     */
    private fun List<Epoch>.getSleepCycles(): MutableList<EpochCollection> {
        val collections = mutableListOf<EpochCollection>()
        var collection: EpochCollection? = null
        forEach { epoch ->
            if (collection != null && collection?.type != epoch.type) {
                collections.add(collection!!)
                collection = null
            }
            if (collection == null)
                collection = EpochCollection(epoch.type)
            collection?.epochs?.add(epoch)
        }
        collection?.let { collections.add(it) }
        run mergeEpochs@ {
            var i = 0
            while (i < collections.size) {
                val cycle = collections[i]
                // Collections under 6 epochs are merged away, except an awake one at either end of
                // the list. After each merge the scan restarts from the first collection, because
                // indices and averages have changed.
                if (cycle.duration < minPeriodDuration && !((i == 0 || i == collections.lastIndex) && cycle.type == EpochType.AWAKE)) {
                    val prev = if (i - 1 >= 0) collections[i - 1].calculateAverageValue() else null
                    val next = if (i + 1 < collections.size) collections[i + 1].calculateAverageValue() else null
                    val current = cycle.calculateAverageValue()
                    when {
                        prev != null && next != null && current != null -> {
                            // When the neighbours' averages lie on opposite sides of 1.0, the
                            // awake side is compared as exactly 1.0. With prev 2.0, next 0.03 and
                            // current 0.5, left becomes 1.0, the distances are 0.5 against 0.47,
                            // and the run goes to next and takes its type.
                            val left: Double =
                                if (prev > awakeThreshold && next < awakeThreshold) awakeThreshold
                                else prev
                            val right: Double =
                                if (next > awakeThreshold && prev < awakeThreshold) awakeThreshold
                                else next
                            if (abs(left - current) < abs(right - current))
                                collections[i - 1].merge(cycle)
                            else
                                collections[i + 1].merge(cycle)
                        }
                        prev != null ->
                            collections[i - 1].merge(cycle)
                        next != null ->
                            collections[i + 1].merge(cycle)
                    }
                    collections.removeAt(i)
                    i = -1
                }
                ++i
            }
        }
        // Merging can leave two collections of the same type side by side, so they are joined,
        // again restarting the scan after each join.
        var i = 0
        while (i < collections.size - 1) {
            if (collections[i].type == collections[i + 1].type) {
                collections[i].merge(collections[i + 1])
                collections.removeAt(i + 1)
                i = -1
            }
            ++i
        }
        return collections
    }

    /**
     * Takes a sleep collection of at most 15 epochs whose existing neighbours are all awake and
     * together last at least as long as it, and folds it and those neighbours into one awake
     * collection.
     */
    private fun MutableList<EpochCollection>.mergeShortSleepPeriods(): MutableList<EpochCollection> {
        var i = 0
        while (i < this.size) {
            val currentCollection = this[i]
            val prevCollection = if (i > 0) this[i - 1] else null
            val nextCollection = if (i < this.size - 1) this[i + 1] else null

            if (currentCollection.type == EpochType.AWAKE || currentCollection.duration > maxShortSleep ||
                prevCollection?.type == EpochType.LIGHT_SLEEP || prevCollection?.type == EpochType.DEEP_SLEEP ||
                nextCollection?.type == EpochType.LIGHT_SLEEP || nextCollection?.type == EpochType.DEEP_SLEEP ||
                ((prevCollection?.duration ?: 0) + (nextCollection?.duration ?: 0)) < currentCollection.duration
            ) {
                i++
                continue
            }
            when {
                // The merged collection is stored at i and the absorbed neighbours are removed
                // around it. i is not advanced, so whatever now sits at i is checked next.
                prevCollection != null -> {
                    prevCollection.merge(currentCollection)
                    if (nextCollection != null) prevCollection.merge(nextCollection)
                    this[i] = prevCollection
                }
                nextCollection != null -> {
                    nextCollection.merge(currentCollection)
                    this[i] = nextCollection
                }
            }
            // The later index is removed first, so i - 1 still points at the original previous
            // collection.
            if (nextCollection != null) removeAt(i + 1)
            if (prevCollection != null) removeAt(i - 1)
        }
        return this
    }

    private fun List<EpochCollection>.sleepPeriods(date: Date): MutableList<SleepPeriod> {
        val periods = mutableListOf<SleepPeriod>()
        forEach {
            val period = it.buildSleepPeriod(date)
            if (period != null)
                periods.add(period)
        }
        return periods
    }

    /**
     * Collections emptied by merge yield no period. Start and end are the first and last epoch
     * indices taken as minutes after date, so indices 30 to 89 give date plus 1,800,000 ms to date
     * plus 5,340,000 ms.
     */
    private fun EpochCollection.buildSleepPeriod(date: Date): SleepPeriod? {
        if (epochs.isEmpty()) return null

        val periodType = when (type) {
            EpochType.AWAKE -> SleepPeriodType.AWAKE
            EpochType.LIGHT_SLEEP -> SleepPeriodType.LIGHT_SLEEP
            EpochType.DEEP_SLEEP -> SleepPeriodType.DEEP_SLEEP
            else -> return null
        }

        return SleepPeriod(
            periodType,
            Date(date.time + TimeUnit.SECONDS.toMillis((epochs.first().index * 60).toLong())),
            Date(date.time + TimeUnit.SECONDS.toMillis((epochs.last().index * 60).toLong()))
        )
    }

    /**
     * A run of epochs of one type, whose duration is its epoch count. calculateAverageValue
     * returns the mean score, or null when the run is empty.
     */
    private inner class EpochCollection(
        val type: EpochType,
        var epochs: MutableList<Epoch> = mutableListOf()
    ) {

        val duration: Int
            get() = epochs.size

        fun calculateAverageValue(): Double? {
            if (epochs.isEmpty()) return null
            var value = 0.0
            epochs.forEach { value += it.value }
            return value / epochs.size
        }

        /**
         * Retypes the absorbed epochs to this collection's type and places them after or before
         * its own epochs by comparing indices. It then empties right so that right produces no
         * period later.
         */
        fun merge(right: EpochCollection) {
            right.epochs.forEach {
                it.type = type
            }
            if (right.epochs.first().index >= epochs.last().index)
                epochs.addAll(right.epochs)
            else
                epochs.addAll(0, right.epochs)
            right.epochs.clear()
        }

    }

    /**
     * A span of epoch indices, inclusive at both ends. duration() is end minus start, one less
     * than the epochs covered, so indices 100 to 189 give 89.
     */
    private inner class SleepRange(
        var start: Int,
        var end: Int
    ) {
        fun duration() = end - start
    }

    /**
     * value and type start as 0.0 and NONE, are set by performColeKripke, and type is overwritten
     * again whenever merge moves the epoch into another collection.
     */
    inner class Epoch(
        var index: Int,
        var activityCount: Int,
    ) {
        var value: Double = 0.0
        var type: EpochType = EpochType.NONE
    }

    enum class EpochType {
        NONE, LIGHT_SLEEP, DEEP_SLEEP, AWAKE
    }

    /**
     * Treats its argument as minutes and formats whole hours plus zero-padded minutes, so 125
     * gives "2h 05m" and 1500 gives "25h 00m".
     */
    fun mapDurationDate(date: Long): String {
        val milliSeconds = TimeUnit.MINUTES.toMillis(date)
        val hours = milliSeconds / 3600000
        val minutes = ((milliSeconds / 60000) % 60).toInt()
        return "${hours}h ${minutes.toString().padStart(2, '0')}m"
    }

}
