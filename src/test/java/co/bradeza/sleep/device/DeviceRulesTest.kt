/*
 * Checks DeviceRepository's rules against a band attached to the test application and addressed
 * through the "device_address" preference. Each test builds the band, stores its MAC address and
 * then drives the repository. refreshed() subscribes to sleepData before it calls
 * refreshSleepData() and then blocks for the new value, so the emission cannot be missed. The
 * tests cover clock-drift correction and the age cutoff for nights, a short night whose lines
 * arrive in one notification, refusal of overlapping operations, and the connection state falling
 * to DISCONNECTED when the band goes out of reach.
 */
package co.bradeza.sleep.device

import co.bradeza.sleep.data.device.DeviceRepository
import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.entities.SleepDataRaw
import co.bradeza.sleep.domain.exceptions.DeviceIsBusyException
import co.bradeza.sleep.resetStandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.band.Band
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeviceRulesTest {

    @After
    fun reset() = resetStandIns()

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferencesManager(app)
    /**
     * Lazy, so the repository is created only when a test first uses it, which is after the band
     * is attached and its address stored.
     */
    private val repository by lazy { DeviceRepository(app, preferences) }
    private val now = System.currentTimeMillis() / 1000

    /** The next nights the repository hands on, other than those already seen. */
    private fun nextSleepData(previous: SleepDataRaw? = null) =
        repository.sleepData.filter { it.value != null && it.value !== previous }.firstElement().timeout(30, TimeUnit.SECONDS).toSingle()

    /**
     * Builds the waiting Single before starting the refresh. Skipping the previous value by
     * identity keeps a second call from returning the first result again. The 30-second timeout
     * turns a silent band into a failure instead of a hang.
     */
    private fun refreshed(previous: SleepDataRaw? = null): SleepDataRaw {
        val data = nextSleepData(previous)
        repository.refreshSleepData()
        return data.blockingGet().value!!
    }

    @Test
    fun aBandClockBehindShiftsItsNightsAndOldNightsAreDropped() {
        // The band's clock runs one hour (3600 s) behind. The night from 31 days ago is dropped,
        // which leaves a single entry.
        val band = band(night(10), night(24 * 31)).apply { clock = now - 3600; attach(app) }
        preferences.putValue("device_address", band.macAddress)
        val first = refreshed()
        val entries = first.entries
        assertEquals(1, entries.size)
        assertEquals(band.nights[0].timestamp, entries[0].originalTimestamp)
        // The entry keeps the band's timestamp as originalTimestamp and is moved forward by the
        // one-hour drift, with ten seconds of slack either way for the time the test takes.
        assertTrue(entries[0].timestamp - entries[0].originalTimestamp in 3590..3610)
        // the band's clock is set right after the sync
        for (i in 0 until 1000) if (band.clock < now) Thread.sleep(10)
        assertTrue(band.clock >= now)
        Thread.sleep(100)

        // a drift of up to five minutes counts as none
        band.clock = System.currentTimeMillis() / 1000 - 200
        // A 200 s drift is under the five-minute (300 s) limit, so every entry of the second sync
        // keeps its original timestamp. Passing first skips the earlier result.
        refreshed(first).entries.forEach { assertEquals(it.originalTimestamp, it.timestamp) }
    }

    @Test
    fun aShortNightWhoseTwoLinesComeInOneNotificationIsRead() {
        val band = band(Band.Night(now - 36000, intArrayOf(1, 2, 3, 4))).apply { attach(app) }
        preferences.putValue("device_address", band.macAddress)
        // The four counts must come through unchanged and in order, as the night's only entry.
        assertEquals(listOf(1, 2, 3, 4), refreshed().entries.single().counts.toList())
    }

    @Test
    fun oneOperationAtATime() {
        val band = band(night(10)).apply { attach(app) }
        preferences.putValue("device_address", band.macAddress)
        val data = nextSleepData()
        repository.refreshSleepData()
        // a refresh while refreshing is ignored, any other operation is refused
        repository.refreshSleepData()
        // This runs while the first refresh is still in progress, so it must fail with
        // DeviceIsBusyException.
        val busy = runCatching { repository.fetchDeviceConfiguration().blockingGet() }.exceptionOrNull()
        assertTrue(busy.toString(), busy is DeviceIsBusyException)
        data.blockingGet()
        // Exactly one "n0" command reached the band, so the repeated refresh sent nothing of its
        // own.
        assertEquals(1, band.commands.count { it == "n0" })
    }

    @Test
    fun aBandOutOfReachLeavesTheConnectionDisconnected() {
        val band = band().apply { attach(app) }
        preferences.putValue("device_address", band.macAddress)
        // Keeps the link held open, so CONNECTED is reached without any sync and the drop after
        // leave() can be observed.
        repository.keepConnection = true
        repository.connectionState.filter { it == DeviceConnectionState.CONNECTED }.firstElement().timeout(30, TimeUnit.SECONDS).blockingGet()
        band.leave()
        repository.connectionState.filter { it == DeviceConnectionState.DISCONNECTED }.firstElement().timeout(30, TimeUnit.SECONDS).blockingGet()
    }
}
