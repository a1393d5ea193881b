package co.bradeza.sleep.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An entity that represents a device info entry.
 *
 * @property version Device firmware version
 * @property battery Device battery status
 * @property config Device configuration status
 *
 * @constructor
 * Creates a device info entry. The identifier will be 0.
 */
@Entity(tableName = "device_info")
data class DeviceInfo(
        @ColumnInfo(name = "version")
        val version: String?,

        @ColumnInfo(name = "battery")
        val battery: String?,

        @ColumnInfo(name = "config")
        val config: String?
    ) {

    /**
     * An identifier for the entity.
     *
     * The identifier is 0 by default and isn't auto-generated.
     */
    @PrimaryKey(autoGenerate = false)
    var id = 0
}
