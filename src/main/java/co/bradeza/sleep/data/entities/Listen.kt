package co.bradeza.sleep.data.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * An entity that represents a listen entry with a Parcelize feature.
 *
 * @property id The identifier of the listen
 * @property audio The audio of the listen
 * @property author The author of the listen
 * @property duration The duration of the listen
 * @property image The image of the listen
 * @property preview The preview of the listen
 * @property title The title of the listen
 *
 * @constructor
 * Creates a listen entry.
 */
@Parcelize
@Entity(tableName = "listen")
data class Listen(
    @ColumnInfo(name = "id")
    @PrimaryKey var id: String = "",

    @ColumnInfo(name = "audio")
    var audio: String = "",

    @ColumnInfo(name = "author")
    var author: ListenAuthor,

    @ColumnInfo(name = "duration")
    var duration: String = "",

    @ColumnInfo(name = "image")
    var image: String = "",

    @ColumnInfo(name = "preview")
    var preview: String = "",

    @ColumnInfo(name = "title")
    var title: String = ""
) : Parcelable
