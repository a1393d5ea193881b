/*
 * Stand-in for the wristband (a device, not rebuilt): a GATT peripheral under Robolectric's
 * Bluetooth shadows, beneath the real RxAndroidBle. It advertises the band's service to the LE
 * scanner, accepts the GATT connection, offers a write-without-response characteristic and a
 * NOTIFY one with its CCC descriptor, and answers the commands that CommandFormatter writes with
 * newline-ended ASCII notifications that MessageParser reads. Test class path only.
 */
package stubs.band

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class Band(
    val macAddress: String,
    var firmware: String,
    /** As MessageParser.battery reads it: level minus one (2 digits), '-', 'c' when charging, '-', minutes left. */
    var battery: String,
    /** The band's clock, in seconds since the epoch. */
    var clock: Long,
    /** Up to five nights, the newest first. */
    val nights: List<Night>,
    /** Four digits of intensity, two of interval, two of duration. */
    var configuration: String
) {
    class Night(val timestamp: Long, val counts: IntArray)

    /** Every command the band received, without its newline. */
    val commands = mutableListOf<String>()
    var pulse = false
        private set
    var leds = ""
        private set
    /** A band out of reach drops its connection and answers nothing. */
    var inReach = true

    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "band").apply { isDaemon = true } }
    private var gatt: BluetoothGatt? = null

    private val notify = BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val write = BluetoothGattCharacteristic(WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(write)
        addCharacteristic(notify)
    }

    /** Switches Bluetooth and location on and puts the band in reach of the phone. */
    fun attach(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)

        val device = adapter.getRemoteDevice(macAddress)
        val parse = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java)
        val record = parse.invoke(null, advertisement()) as ScanRecord
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -50, System.nanoTime()))
        shadowOf(device).setGattConnectionInterceptor(ShadowBluetoothDevice.BluetoothGattConnectionInterceptor { connection ->
            val shadow = shadowOf(connection)
            val app = shadow.gattCallback
            gatt = connection
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(notify)
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
                override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
                override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                    val command = String(c.value, Charsets.US_ASCII)
                    app.onCharacteristicWrite(g, c, status)
                    if (inReach) send(app, g, answer(command.trimEnd('\n')))
                }
            })
            radio.schedule({
                if (inReach) app.onConnectionStateChange(connection, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
                else app.onConnectionStateChange(connection, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED)
            }, 20, TimeUnit.MILLISECONDS)
        })
    }

    /** Takes the band out of reach: an open connection drops, and a new one fails. */
    fun leave() {
        inReach = false
        gatt?.let { connection ->
            val app = shadowOf(connection).gattCallback
            radio.schedule({ app.onConnectionStateChange(connection, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED) },
                20, TimeUnit.MILLISECONDS)
        }
    }

    private fun advertisement(): ByteArray {
        val uuid = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .putLong(SERVICE_UUID.leastSignificantBits).putLong(SERVICE_UUID.mostSignificantBits).array()
        return byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid
    }

    @Synchronized
    private fun answer(command: String): List<String> {
        commands += command
        val argument = command.drop(1)
        return when (command.firstOrNull()) {
            'v' -> listOf(firmware)
            'b' -> listOf(battery)
            'd' -> listOf(clock.toString())
            'D' -> { clock = argument.toLong(); listOf() }
            'n' -> listOf(nights.getOrNull(argument.toInt())?.let { "${it.timestamp},${it.counts.size}" } ?: "0,0")
            's' -> nights.getOrNull(argument.toInt())?.let { night ->
                listOf(night.timestamp.toString(), night.counts.joinToString("") { "%02x".format(it) })
            } ?: listOf("0", "")
            'c' -> listOf(configuration)
            'C' -> { configuration = argument; listOf() }
            'p' -> { pulse = argument == "1"; listOf() }
            'f' -> { leds = command; listOf() }
            else -> listOf()
        }
    }

    /** An answer goes out after the write is acknowledged, its newline-ended messages packed into notifications of up to 20 bytes. */
    private fun send(app: BluetoothGattCallback, g: BluetoothGatt, messages: List<String>) {
        messages.joinToString("") { "$it\n" }.toByteArray(Charsets.US_ASCII).toList().chunked(20).forEach { chunk ->
            radio.schedule({
                synchronized(notify) {
                    @Suppress("DEPRECATION")
                    notify.value = chunk.toByteArray()
                    @Suppress("DEPRECATION")
                    app.onCharacteristicChanged(g, notify)
                }
            }, 20, TimeUnit.MILLISECONDS)
        }
    }

    companion object {
        /** The status Android reports when a peripheral cannot be reached. */
        const val GATT_ERROR = 133
        val SERVICE_UUID: UUID = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e")
        val WRITE_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val NOTIFY_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val CCC_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
