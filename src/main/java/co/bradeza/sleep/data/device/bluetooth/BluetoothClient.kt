/*
 * Wraps RxAndroidBle to report whether Bluetooth exists and is switched on, and to open a
 * BluetoothConnection. Both public connect paths go through scanAndConnect. With no address it
 * scans for the first device that advertises the service UUID from BluetoothConnection and
 * connects to that device. With an address it connects to that address straight away, without
 * scanning. The init block configures RxBleLog before the client is created, so the client's
 * logging uses these settings.
 */
package co.bradeza.sleep.data.device.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.internal.RxBleLog
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable

class BluetoothClient(private val context: Context) {

    private val bluetoothManager: BluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * The adapter is null on hardware without Bluetooth, which isBluetoothAvailable reports and
     * isBluetoothEnabled treats as disabled.
     */
    private val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter

    private val rxBleClient: RxBleClient

    init {
        // Logging is verbose but shows MAC addresses in truncated form only.
        RxBleLog.updateLogOptions(LogOptions.Builder()
            .setLogLevel(LogConstants.VERBOSE)
            .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_TRUNCATED)
            .build())
        rxBleClient = RxBleClient.create(context)
    }

    fun isBluetoothAvailable() : Boolean {
        return bluetoothAdapter != null
    }

    fun isBluetoothEnabled() : Boolean = bluetoothAdapter?.isEnabled ?: false

    fun connect(macAddress: String) : Observable<BluetoothConnection> = scanAndConnect(macAddress)

    fun scan() : Observable<BluetoothConnection> = scanAndConnect(null)

    private fun scanAndConnect(macAddress: String?) : Observable<BluetoothConnection> {
        Log.d("DeviceRepository", "scanAndConnect($macAddress)")

        // Scans for the first advertising device, optionally matching the given MAC address
        val scanner: (String?) -> Observable<ScanResult> = { macAddress: String? ->

            val filterBuilder = ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(BluetoothConnection.advertisedServiceUUID))
            val settingsBuilder = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            if (macAddress != null) {
                settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            }
            val scanFilter = filterBuilder.build()
            val scanSettings = settingsBuilder.build()
            rxBleClient.scanBleDevices(scanSettings, scanFilter)
                .filter { macAddress == null || macAddress == it.bleDevice.macAddress }
                .take(1)
        }

        // The branch taken decides whether a scan happens at all: null scans first, while a given
        // address skips the scan.
        return when(macAddress) {
            // take(1) inside the scanner ends the scan after the first match, so flatMap starts
            // exactly one connection.
            null -> scanner(macAddress)
                .doOnNext { Log.d("DeviceRepository", "scanAndConnect($macAddress): ${it.bleDevice}") }
                .flatMap { BluetoothConnection.connect(it.bleDevice) }
            else -> {
                // getBleDevice builds the device object from the address alone, with no scan to
                // confirm that the device is nearby.
                val bleDevice = rxBleClient.getBleDevice(macAddress)
                BluetoothConnection.connect(bleDevice)
            }
        }

    }

}
