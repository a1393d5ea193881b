/*
 * Keeps one Bluetooth link to a bonded sleep device and publishes its state, device info, sleep
 * data, busy flag and last error through BehaviorSubjects. getSharedConnection builds that link.
 * It connects by the stored MAC address or by a supplied connector, sets the LED twice and reads
 * version and battery, then calls onConnected; ReplayingShare lets every later caller reuse the
 * same link. Device operations go through executeOperationSingle, which refuses to start while
 * isBusy is true. bond and refreshSleepData keep their subscription in
 * currentOperationSubscription, so cancel and unbond can dispose it. Much of the state work is
 * scheduled on Schedulers.single(), which orders it with the other work there.
 */
package co.bradeza.sleep.data.device

import android.content.Context
import android.util.Log
import co.bradeza.sleep.data.device.bluetooth.BluetoothClient
import co.bradeza.sleep.data.device.bluetooth.BluetoothConnection
import co.bradeza.sleep.data.device.commands.CommandFormatter
import co.bradeza.sleep.data.device.commands.LedValueChange
import co.bradeza.sleep.data.device.messages.MessageParser
import co.bradeza.sleep.data.device.messages.NightOverview
import co.bradeza.sleep.data.fileSystem.SharedPreferencesManager
import co.bradeza.sleep.domain.entities.BatteryInfo
import co.bradeza.sleep.domain.entities.DeviceConfiguration
import co.bradeza.sleep.domain.entities.DeviceInfo
import co.bradeza.sleep.domain.entities.Optional
import co.bradeza.sleep.domain.entities.SleepDataRaw
import co.bradeza.sleep.domain.entities.SleepDataRawEntry
import co.bradeza.sleep.domain.entities.SleepDataRefreshStage
import co.bradeza.sleep.domain.entities.SleepDataRefreshStatus
import co.bradeza.sleep.domain.exceptions.DeviceIsBusyException
import co.bradeza.sleep.domain.exceptions.DeviceIsNotBondedException
import co.bradeza.sleep.domain.interfaces.DeviceConnectionState
import co.bradeza.sleep.domain.interfaces.IDeviceRepository
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The context is used only to build the BluetoothClient; the preferences manager holds the bonded
 * MAC address across restarts.
 */
class DeviceRepository @Inject constructor(context: Context,
                                           private val preferencesManager: SharedPreferencesManager):
        IDeviceRepository {
    companion object {
        private const val KEY_DEVICE_ADDRESS = "device_address"
        private const val TAG = "DeviceRepository"
    }

    /**
     * Watches the live BLE link state once onConnected has run; onDisconnected disposes it.
     */
    private var bleDeviceConnectionStateSubscription: Disposable? = null
    /**
     * Holds the running bond or sleep-data refresh; while it is set and not disposed,
     * refreshSleepData throws DeviceIsBusyException.
     */
    private var currentOperationSubscription: Disposable? = null
    /**
     * A bare subscriber that keeps the shared chain running through its setup commands even if the
     * caller unsubscribes early; onConnected, unbond and the next rebuild in getSharedConnection
     * dispose it.
     */
    private var doNotDisconnectUntilFullyConnectedSubscription: Disposable? = null
    /**
     * Held only while keepConnection is true, so the shared link stays open between operations.
     */
    private var keepConnectionAliveSubscription: Disposable? = null
    /**
     * Cached shared connection; the chain's doOnDispose sets it back to null so the next call
     * builds a fresh one.
     */
    private var sharedConnection: Observable<BluetoothConnection>? = null

    private val bluetoothClient: BluetoothClient = BluetoothClient(context)

    override var bondedDeviceMacAddress: String?
        get() = preferencesManager.getValue(KEY_DEVICE_ADDRESS)
        /**
         * Assigned only inside this class: onConnected stores the connected device's address and
         * unbond clears it. A null value removes the preference key instead of storing null.
         */
        private set(value) {
            if (value != null) {
                preferencesManager.putValue(KEY_DEVICE_ADDRESS, value)
            }
            else {
                preferencesManager.removeValue(KEY_DEVICE_ADDRESS)
            }
        }

    override val isBluetoothAvailable: Boolean
        get() = bluetoothClient.isBluetoothAvailable()

    override val isBluetoothEnabled: Boolean
        get() = bluetoothClient.isBluetoothEnabled()

    /**
     * Acts only when the value actually changes. Turning it on does nothing while no device is
     * bonded, because the check runs when the scheduled task executes.
     */
    override var keepConnection: Boolean = false
        set(value) {
            Log.d(TAG, "keepConnection=$value")

            if (field != value) {
                field = value

                if (!value) {
                    Log.d(TAG, "keepConnection: schedule unsubscribeFromKeepConnection")
                    Schedulers.single().scheduleDirect {
                        unsubscribeFromKeepConnection()
                    }
                } else {
                    Log.d(TAG, "keepConnection: schedule subscribeToKeepConnection")
                    Schedulers.single().scheduleDirect {
                        if (bondedDeviceMacAddress != null) {
                            subscribeToKeepConnection()
                        }
                    }
                }
            }
        }

    /**
     * The first state follows whether a MAC address is stored: NOT_BONDED without one,
     * DISCONNECTED otherwise.
     */
    private val connectionStateSubject: BehaviorSubject<DeviceConnectionState> = BehaviorSubject.createDefault(
        if (bondedDeviceMacAddress == null) DeviceConnectionState.NOT_BONDED else DeviceConnectionState.DISCONNECTED)
    override val connectionState: Observable<DeviceConnectionState>
        get() = connectionStateSubject

    private val deviceInfoSubject: BehaviorSubject<Optional<DeviceInfo>> = BehaviorSubject.createDefault(
        Optional<DeviceInfo>())
    override val deviceInfo: Observable<Optional<DeviceInfo>>
        get() = deviceInfoSubject

    internal val sleepDataSubject: BehaviorSubject<Optional<SleepDataRaw>> = BehaviorSubject.createDefault(
        Optional<SleepDataRaw>())
    override val sleepData: Observable<Optional<SleepDataRaw>>
        get() = sleepDataSubject

    internal val sleepDataRefreshStatusSubject: BehaviorSubject<SleepDataRefreshStatus> = BehaviorSubject.createDefault(
        SleepDataRefreshStatus(SleepDataRefreshStage.IDLE))
    override val sleepDataRefreshStatus: Observable<SleepDataRefreshStatus>
        get() = sleepDataRefreshStatusSubject

    private val isBusySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val isBusy: Observable<Boolean>
        get() = isBusySubject

    /**
     * An empty Optional means there is no current error; onConnected and cancel reset it to empty.
     */
    private val errorSubject: BehaviorSubject<Optional<Throwable>> = BehaviorSubject.createDefault(Optional<Throwable>())
    override val error: Observable<Optional<Throwable>>
        get() = errorSubject

    /**
     * Emitted connections are ignored; the subscription exists only to hold the link open, and any
     * connection error is published to errorSubject.
     */
    private fun subscribeToKeepConnection() {
        Log.d(TAG, "subscribeToKeepConnection")
        keepConnectionAliveSubscription = getSharedConnection().observeOn(Schedulers.single())
            .subscribe({ }, { e: Throwable ->
                errorSubject.onNext(Optional(e))
            })
    }

    private fun unsubscribeFromKeepConnection() {
        Log.d(TAG, "unsubscribeFromKeepConnection")
        keepConnectionAliveSubscription?.dispose()
    }

    /**
     * Chooses NOT_BONDED when the address has been cleared and emits only on a change, so repeated
     * disconnect events do not repeat the state. It also drops the link-state watcher and clears
     * the device info.
     */
    private fun onDisconnected() {
        val nextState = if (bondedDeviceMacAddress == null) DeviceConnectionState.NOT_BONDED
            else DeviceConnectionState.DISCONNECTED

        if (connectionStateSubject.value != nextState) {
            connectionStateSubject.onNext(nextState)
        }

        bleDeviceConnectionStateSubscription?.dispose()
        deviceInfoSubject.onNext(Optional())
    }

    /**
     * Runs after the setup commands and getDeviceInfo have finished, so device info is already
     * published when CONNECTED is emitted.
     */
    private fun onConnected(nextConnection: BluetoothConnection) {
        doNotDisconnectUntilFullyConnectedSubscription?.dispose()

        bondedDeviceMacAddress = nextConnection.macAddress

        connectionStateSubject.onNext(DeviceConnectionState.CONNECTED)
        errorSubject.onNext(Optional())

        bleDeviceConnectionStateSubscription = nextConnection.bleDevice.observeConnectionStateChanges()
            .subscribe { nextState ->
                Log.d(TAG, "observeConnectionStateChanges: $nextState")

                // DISCONNECTED goes through onDisconnected, which disposes this very subscription;
                // any state without a branch here emits nothing.
                when (nextState) {
                    RxBleConnection.RxBleConnectionState.CONNECTED ->
                        connectionStateSubject.onNext(DeviceConnectionState.CONNECTED)
                    RxBleConnection.RxBleConnectionState.CONNECTING ->
                        connectionStateSubject.onNext(DeviceConnectionState.CONNECTING)
                    RxBleConnection.RxBleConnectionState.DISCONNECTED ->
                        onDisconnected()
                }
            }
    }

    /**
     * Sends the version request and then the battery request, each expecting one response message,
     * and keeps the parsed values in local variables. The last doOnSuccess runs only after both
     * earlier ones, so both values are set when DeviceInfo is built.
     */
    internal fun getDeviceInfo(connection: BluetoothConnection): Completable {
        var version: String? = null
        var battery: BatteryInfo? = null

        return connection.sendCommand(CommandFormatter.getVersion(), 1)
            .doOnSuccess { version = MessageParser.version(it[0].payload) }
            .flatMap { connection.sendCommand(CommandFormatter.getBatteryInfo(), 1) }
            .doOnSuccess { battery = MessageParser.battery(it[0].payload) }
            .doOnSuccess {
                deviceInfoSubject.onNext(Optional(DeviceInfo(version!!,
                    battery!!)))
            }
            .ignoreElement()
    }

    /**
     * With no connector the cached connection is returned if one exists. A connector, as bond
     * passes from a scan, always builds a new connection and skips the bonded-address check.
     */
    private fun getSharedConnection(connector: Observable<BluetoothConnection>? = null): Observable<BluetoothConnection> {
        if (connector == null && sharedConnection != null) {
            return sharedConnection!!
        }

        if (!isBluetoothAvailable) {
            return Observable.error(Throwable("Bluetooth is not available on you device"))
        }

        if (!isBluetoothEnabled) {
            return Observable.error(Throwable("Bluetooth is turned off. Please, turn it on via system " +
                "settings."))
        }

        if (bondedDeviceMacAddress == null && connector == null) {
            return Observable.error(DeviceIsNotBondedException())
        }

        // Releases the holder subscription of any earlier connection before a new one is built.
        doNotDisconnectUntilFullyConnectedSubscription?.dispose()

        val conn: Observable<BluetoothConnection> = connector ?: bluetoothClient.connect(bondedDeviceMacAddress!!)

        // Each setup command is deferred so it is created only when its turn comes in the
        // sequence. The connection is emitted downstream only after the LED commands and the
        // device-info read all complete.
        sharedConnection = conn.flatMap { connection: BluetoothConnection ->
            Completable.concatArray(
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(
                    LedValueChange.Factory.halfAnimated())) },
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(null,
                    LedValueChange.Factory.halfAnimated())) },
                Completable.defer { getDeviceInfo(connection) }
            ).andThen(Observable.just(connection))
        }.doOnNext { connection: BluetoothConnection -> onConnected(connection) }
            .doOnDispose {
                Log.d(TAG, "Shared connection onDispose")
                // Clearing the cache here makes the next getSharedConnection call connect again
                // instead of returning a disposed chain.
                sharedConnection = null
            }
            .doOnComplete { Log.d(TAG, "Shared connection onComplete") }
            .doOnError { err: Throwable -> Log.d(TAG, "Shared connection onError: ${err.message}") }
            .doOnTerminate { Log.d(TAG, "Shared connection onTerminate") }
            .unsubscribeOn(Schedulers.single())
            .compose(ReplayingShare.instance())

        // Subscribes at once, so the connection attempt starts even before any caller subscribes.
        doNotDisconnectUntilFullyConnectedSubscription = sharedConnection!!.subscribe()

        return sharedConnection!!
    }

    /**
     * Disposing the operation triggers its doOnDispose handlers, which return the busy flag to
     * false and the refresh status to IDLE.
     */
    override fun cancel() {
        Log.d(TAG, "DeviceRepository.cancel")

        currentOperationSubscription?.dispose()
        currentOperationSubscription = null

        errorSubject.onNext(Optional())
    }

    /**
     * The keep-alive dispose is scheduled on the single scheduler, the same one keepConnection
     * uses, so it runs in order with any pending keep-alive subscribe.
     */
    override fun unbond() {
        Log.d(TAG, "DeviceRepository.unbond")

        Schedulers.single().scheduleDirect { unsubscribeFromKeepConnection() }

        currentOperationSubscription?.dispose()
        currentOperationSubscription = null

        bondedDeviceMacAddress = null

        connectionStateSubject.onNext(DeviceConnectionState.NOT_BONDED)

        doNotDisconnectUntilFullyConnectedSubscription?.dispose()
    }

    /**
     * Starts from a clean unbonded state, then connects to a device found by scanning. On connect
     * it vibrates the motor with 1000 and downloads sleep data before reporting success. The new
     * address is stored by onConnected when the scan connection is set up.
     */
    override fun bond() {
        unbond()

        Log.d(TAG, "DeviceRepository.bond")

        isBusySubject.onNext(true)
        connectionStateSubject.onNext(DeviceConnectionState.BONDING)
        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.CONNECTING_TO_DEVICE))
        currentOperationSubscription = getSharedConnection(bluetoothClient.scan())
            .flatMap { connection ->
                connection.sendCommand(CommandFormatter.vibrateMotor(1000))
                    .andThen(Completable.defer { getSleepDataSingle(connection).ignoreElement() })
                    .andThen(Observable.just(connection))
            }
            .observeOn(Schedulers.single())
            .subscribe({
            Log.d(TAG, "(SUCCESS) DeviceRepository.bond")

            // The keep-alive subscription is added only after bonding succeeds, because it needs a
            // stored address for the shared connection.
            if (keepConnection) {
                subscribeToKeepConnection()
            }

            currentOperationSubscription?.dispose()
            currentOperationSubscription = null

            isBusySubject.onNext(false)
        }, { err ->
            Log.d(TAG, "(FAILED) DeviceRepository.bond: ${err.message}")

            currentOperationSubscription?.dispose()
            currentOperationSubscription = null

            isBusySubject.onNext(false)
            errorSubject.onNext(Optional(err))
        })
    }

    /**
     * firstOrError takes the first emitted connection, so the chain runs once and the subscription
     * to the shared link then ends. Both doOnDispose and doOnTerminate reset the busy flag,
     * covering completion, error and cancellation.
     */
    private fun <T> executeOperationSingle(chain: (BluetoothConnection) -> Single<T>): Single<T> {
        if (isBusySubject.value == true) {
            return Single.error(DeviceIsBusyException())
        }

        isBusySubject.onNext(true)

        return getSharedConnection()
            .flatMapSingle { chain(it) }
            .doOnDispose { isBusySubject.onNext(false) }
            .doOnTerminate { isBusySubject.onNext(false) }
            .observeOn(Schedulers.single())
            .firstOrError()
    }

    /**
     * The chain's result is dropped; callers only learn whether it completed or failed.
     */
    private fun executeOperationCompletable(chain: (BluetoothConnection) -> Single<BluetoothConnection>): Completable {
        return executeOperationSingle(chain)
            .ignoreElement()
    }

    /**
     * night is the index passed to the overview and sleep-data commands. An overview with a count
     * of 0 yields an entry with no counts and skips the data request. Otherwise two responses are
     * expected: the first holds the timestamp, the second the counts. Example: with dateDiff 0
     * both timestamps of the entry are equal.
     */
    internal fun getSleepDataEntry(connection: BluetoothConnection,
                                   night: Int,
                                   dateDiff: Long): Single<SleepDataRawEntry> {
        return connection.sendCommand(CommandFormatter.getNightOverview(night), 1)
            .map { MessageParser.nightOverview(it[0].payload) }
            .flatMap { overview: NightOverview ->
                if (overview.count != 0) {
                    return@flatMap connection.sendCommand(CommandFormatter.getSleepData(night), 2)
                        .map {
                            val timestamp = MessageParser.sleepDataTimestamp(it[0].payload)

                            return@map SleepDataRawEntry(timestamp,
                                timestamp + dateDiff,
                                MessageParser.sleepDataCounts(it[1].payload))
                        }
                } else {
                    return@flatMap Single.just(SleepDataRawEntry(overview.timestamp,
                        overview.timestamp + dateDiff,
                        intArrayOf()))
                }
            }
    }

    /**
     * Publishes FETCHING_DATA, reads the device clock, fetches nights 0 to 4 one after another and
     * publishes the filtered list. It finishes by setting the device date to the phone's current
     * time.
     */
    internal fun getSleepDataSingle(connection: BluetoothConnection): Single<List<SleepDataRawEntry>> {
        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.FETCHING_DATA))

        return connection.sendCommand(CommandFormatter.getDate(), 1)
            .map {
                val diff = System.currentTimeMillis() / 1000 - MessageParser.date(it[0].payload)

                // Clock drift of up to 300 seconds either way counts as zero. Example: phone at
                // 10,000 s and device at 9,000 s give a diff of 1,000, so a night stamped 5,000 on
                // the device maps to 6,000.
                return@map if (Math.abs(diff) <= TimeUnit.MINUTES.toSeconds(5)) 0L else diff
            }
            .flatMap { dateDiff: Long ->
                return@flatMap Observable.range(0, 5)
                    .concatMapSingle { night: Int ->
                        return@concatMapSingle getSleepDataEntry(connection, night, dateDiff)
                    }
                    .toList()
                    .map { result: List<SleepDataRawEntry> ->
                        return@map result.filter {
                            // The age is measured from the entry's raw device timestamp, not the
                            // adjusted one. Example: an entry stamped 40 days ago is dropped even
                            // if it has counts.
                            val diffToNow = System.currentTimeMillis() / 1000 - it.timestamp
                            // Keep only non-empty nights from the last 30 days
                            return@filter diffToNow < TimeUnit.DAYS.toSeconds(30) && it.counts.isNotEmpty()
                        }
                    }
                    .doOnSuccess { result: List<SleepDataRawEntry> ->
                        sleepDataSubject.onNext(Optional(SleepDataRaw(result)))
                        // Status returns to IDLE here, before the device date is written.
                        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE))
                    }
                    .doOnError {
                        // The error is attached to the IDLE status so observers can report it.
                        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE,
                            it))
                    }
                    .doOnDispose {
                        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE))
                    }
                    .observeOn(Schedulers.single())
            }
            .flatMap { result ->
                return@flatMap connection.sendCommand(CommandFormatter.setDate(
                    System.currentTimeMillis() / 1000))
                    .andThen(Single.just(result))
            }
    }

    /**
     * Returns quietly if a refresh is already running, but throws if another operation still holds
     * currentOperationSubscription. The inner and outer chains can both emit IDLE, so observers
     * may see it more than once.
     */
    override fun refreshSleepData() {
        Log.d(TAG, "DeviceRepository.refreshSleepData")

        if (sleepDataRefreshStatusSubject.value!!.isRefreshing()) {
            Log.d(TAG, "DeviceRepository.refreshSleepData: already refreshing")
            return
        }

        if (currentOperationSubscription?.isDisposed == false) {
            throw DeviceIsBusyException()
        }

        sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.CONNECTING_TO_DEVICE))

        // executeOperationSingle may itself return an error while the device is busy; the error
        // handler below then publishes it as an IDLE status.
        currentOperationSubscription =
            executeOperationSingle { getSleepDataSingle(it) }
                .subscribeOn(Schedulers.single())
                .doOnDispose {
                    sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE))
                }
                .subscribe({
                    sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE))
                }, { err ->
                    sleepDataRefreshStatusSubject.onNext(SleepDataRefreshStatus(SleepDataRefreshStage.IDLE,
                        err))
                })
    }

    /**
     * Turns the pulse on and sets the LED to the full animated value in two commands;
     * leaveDeviceConfigurationMode sends the reverse sequence with the half value used at
     * connection setup.
     */
    override fun enterDeviceConfigurationMode(): Completable {
        Log.d(TAG, "DeviceRepository.enterDeviceConfigurationMode")

        return executeOperationCompletable { connection ->
            return@executeOperationCompletable Completable.concatArray(
                Completable.defer { connection.sendCommand(CommandFormatter.setPulse(true)) },
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(LedValueChange.Factory.fullAnimated())) },
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(null,
                    LedValueChange.Factory.fullAnimated())) })
                .andThen(Single.just(connection))
        }
    }

    /**
     * The configuration is parsed from the single response to the get-configuration command.
     */
    override fun fetchDeviceConfiguration(): Single<DeviceConfiguration> {
        Log.d(TAG, "DeviceRepository.fetchDeviceConfiguration")

        return executeOperationSingle { connection ->
            connection.sendCommand(CommandFormatter.getConfiguration(), 1)
                .map { MessageParser.configuration(it[0].payload) }
        }
    }

    override fun setDeviceConfiguration(config: DeviceConfiguration): Completable {
        // The log line shows the formatted command bytes read as ASCII text.
        Log.d(TAG, "DeviceRepository.setDeviceConfiguration(${String(CommandFormatter.setConfiguration(config), Charsets.US_ASCII)})")

        return executeOperationCompletable { connection: BluetoothConnection ->
            Completable.concatArray(
                Completable.defer { connection.sendCommand(CommandFormatter.setConfiguration(config)) }
            ).andThen(Single.just(connection))
        }
    }

    /**
     * Turns the pulse off and sets both LED commands back to the half animated value.
     */
    override fun leaveDeviceConfigurationMode(): Completable {
        Log.d(TAG, "DeviceRepository.leaveDeviceConfigurationMode")

        return executeOperationCompletable { connection ->
            Completable.concatArray(
                Completable.defer { connection.sendCommand(CommandFormatter.setPulse(false)) },
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(LedValueChange.Factory.halfAnimated())) },
                Completable.defer { connection.sendCommand(CommandFormatter.setLed(null,
                    LedValueChange.Factory.halfAnimated())) }
            ).andThen(Single.just(connection))
        }
    }
}
