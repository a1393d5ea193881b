/*
 * Turns a BLE device into a line-based command channel: commands go out on a write characteristic,
 * and newline-terminated replies come back as chunks on a notify characteristic. Factory.connect
 * establishes the link, picks a GATT service and both characteristics, enables notifications and
 * only then builds the instance. The init block reassembles notification chunks into Message
 * objects and publishes them on messages. The sendCommand overload that takes a message count
 * writes a payload and then collects that many messages, using isBusy so that such exchanges do
 * not overlap.
 */
package co.bradeza.sleep.data.device.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.util.Log
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

/**
 * Private, so instances exist only after connect has found both characteristics and set up
 * notifications.
 */
class BluetoothConnection private constructor(
    val bleDevice: RxBleDevice,
    private val bleConnection: RxBleConnection,
    private val writeCharacteristic: BluetoothGattCharacteristic,
    private val notifyCharacteristic: BluetoothGattCharacteristic,
    private val notificationObservable: Observable<ByteArray>
) {

    data class Message(val payload: ByteArray)

    /**
     * The description is the payload of the command still holding the device, not the rejected
     * one.
     */
    class BusyException(commandDescription: String) : RuntimeException("Bluetooth device is busy processing a command (payload: $commandDescription).")

    /**
     * A PublishSubject does not replay, so a subscriber sees only messages emitted after it
     * subscribes.
     */
    private val messagesSubject = PublishSubject.create<Message>()

    val messages: Observable<Message>
        get() = messagesSubject

    val macAddress: String
        get() = bleDevice.macAddress

    /**
     * Set when a counted sendCommand is called, and cleared when its collection completes, is
     * disposed or fails.
     */
    var isBusy = false
        get
        private set

    /**
     * Read only to build the BusyException text.
     */
    private var lastCommandPayload: ByteArray? = null
    private val notificationsSubscription: Disposable

    /**
     * The Single from writeCharacteristic yields the written bytes, which are dropped here. Only
     * success or error is kept. lastCommandPayload is updated when this is called, not when the
     * Completable is subscribed.
     */
    private fun sendCommand(payload: ByteArray, log: Boolean): Completable {
        if (log) {
            Log.d("DeviceRepository", "sendCommand(\"${payload.toString(Charsets.US_ASCII)}\")")
        }

        lastCommandPayload = payload

        return bleConnection.writeCharacteristic(writeCharacteristic, payload)
            .doOnSuccess { if (log) {
                Log.d("DeviceRepository", "(SUCCESS) sendCommand(\"${payload.toString(Charsets.US_ASCII)}\")")
            } }
            .flatMapCompletable { Completable.complete() }
    }

    fun sendCommand(payload: ByteArray) = sendCommand(payload, true)

    /**
     * The busy check throws at call time rather than returning a failed Single. With
     * waitForMessages 2, the Single emits the first two messages that arrive after the write
     * succeeds.
     */
    fun sendCommand(payload: ByteArray, waitForMessages: Long): Single<List<Message>> {
        Log.d("DeviceRepository", "sendCommand(\"${payload.toString(Charsets.US_ASCII)}\", waitForMessages: $waitForMessages)")

        if (isBusy) {
            Log.e("DeviceRepository", "(FAILED) sendCommand(\"${payload.toString(Charsets.US_ASCII)}\", waitForMessages: $waitForMessages): BUSY")
            throw BusyException(lastCommandPayload?.toString(Charsets.US_ASCII) ?: "null")
        }
        isBusy = true

        return sendCommand(payload, false)
            .andThen(messages.take(waitForMessages)
                .doOnNext { message ->
                    Log.d("DeviceRepository", "message: \"${message.payload.toString(Charsets.US_ASCII)}\"")
                }
                .doOnComplete {
                    Log.d("DeviceRepository", "(SUCCESS) sendCommand(\"${payload.toString(Charsets.US_ASCII)}\", waitForMessages: $waitForMessages)")
                }
                .doOnDispose { isBusy = false }
                .doOnComplete { isBusy = false }
            )
            .toList()
            // A failed write never subscribes to messages, so the flag is also reset here.
            .doOnError { isBusy = false }
    }

    companion object Factory {
        val advertisedServiceUUID: UUID = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e")
        val supportedServiceUUIDs: Array<UUID> = arrayOf(advertisedServiceUUID, UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))

        fun connect(bleDevice: RxBleDevice): Observable<BluetoothConnection> {
            Log.d("DeviceRepository", "connect($bleDevice)")

            // Prefers the advertised service UUID, then any supported UUID, then the first service
            // at all. It fails only when the device exposes no services.
            fun findService(bleConnection: RxBleConnection): Single<BluetoothGattService> {
                return bleConnection.discoverServices()
                    .flatMap { services ->
                        val service =
                            services.bluetoothGattServices.firstOrNull { it.uuid == advertisedServiceUUID } ?:
                            services.bluetoothGattServices.firstOrNull { supportedServiceUUIDs.indexOf(it.uuid) != -1 } ?:
                            services.bluetoothGattServices.firstOrNull()
                        if (service == null) {
                            Single.error<BluetoothGattService>(RuntimeException("Bluetooth device has no services"))
                        } else {
                            Single.just(service)
                        }
                    }
                    .doOnSuccess { Log.d("DeviceRepository", "connect($bleDevice): found service ${it.uuid}") }
            }

            fun handshake(bleConnection: RxBleConnection, service: BluetoothGattService): Observable<BluetoothConnection> {
                val characteristics = service.characteristics
                // Accepts any characteristic with the write-without-response bit set. The notify
                // match needs properties to equal exactly PROPERTY_NOTIFY, so a characteristic
                // that also has other flags is skipped.
                val writeCharacteristic = characteristics.firstOrNull { (it.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0 }
                val notifyCharacteristic = characteristics.firstOrNull { it.properties == BluetoothGattCharacteristic.PROPERTY_NOTIFY }

                return if (writeCharacteristic == null || notifyCharacteristic == null) {
                    Observable.error(RuntimeException("Bluetooth device characteristics were not found"))
                } else {
                    Log.d("DeviceRepository", "connect($bleDevice): setupNotification(${notifyCharacteristic.uuid})")
                    // Each emission here is the chunk observable for the notify characteristic,
                    // wrapped into a new connection.
                    bleConnection.setupNotification(notifyCharacteristic)
                        .map { BluetoothConnection(bleDevice, bleConnection, writeCharacteristic, notifyCharacteristic, it) }
                        .doOnNext { Log.d("DeviceRepository", "(SUCCESS) connect($bleDevice)") }
                }
            }

            // The connection stays open only while this observable is subscribed, and disposing
            // the subscription disconnects.
            return bleDevice.establishConnection(false)
                .doOnEach { Log.d("DeviceRepository", "connect($bleDevice): establishConnection done") }
                .flatMap { bleConnection -> findService(bleConnection).toObservable().flatMap { handshake(bleConnection, it) } }
        }
    }

    init {
        val accumulator = MessageAccumulator()

        // Splits incoming notification chunks into newline-terminated messages
        notificationsSubscription = notificationObservable
            .scan(accumulator) { accumulator, payloadData ->
                val newlineIndex = payloadData.lastIndexOf('\n'.toByte())

                // Using the last newline means one chunk can finish several messages while only
                // the tail after it is carried forward.
                if (newlineIndex != -1) {
                    // A chunk ending in a newline leaves empty remaining data. A lone "\n" with
                    // empty accumulator data yields one message with an empty payload.
                    val remainingData = payloadData.slice(newlineIndex + 1 until payloadData.count()).toByteArray()
                    // Each newline in a chunk ends a message. With accumulator data "ab" and chunk
                    // "cd\nef\ngh", the messages are "abcd" and "ef", and "gh" becomes the new
                    // accumulator data.
                    val messageData = accumulator.data + payloadData.slice(0 until newlineIndex).toByteArray()
                    // ISO_8859_1 maps each byte to one char and back, so splitting on newline
                    // keeps the payload bytes unchanged.
                    return@scan MessageAccumulator(remainingData, messageData.toString(Charsets.ISO_8859_1)
                        .split('\n').map { Message(it.toByteArray(Charsets.ISO_8859_1)) })
                } else {
                    // Without a newline, the chunk is only appended. nextMessages is empty here,
                    // so the filter below publishes nothing.
                    return@scan MessageAccumulator(accumulator.data + payloadData)
                }
            }
            .filter { it.nextMessages.isNotEmpty() }
            .subscribe { it.nextMessages.forEach { message -> messagesSubject.onNext(message) } }
    }

    /**
     * data holds the unterminated tail. nextMessages holds only the messages completed by the
     * latest chunk, so none are published twice.
     */
    private class MessageAccumulator(val data: ByteArray = byteArrayOf(), val nextMessages: List<Message> = listOf())
}
