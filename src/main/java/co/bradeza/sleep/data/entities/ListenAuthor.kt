/*
 * Room entity for the listenAuthor table, made Parcelable by Parcelize so an author can travel in
 * an Intent or Bundle.
 */
package co.bradeza.sleep.data.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "listenAuthor")
@Parcelize
data class ListenAuthor(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",

    @ColumnInfo(name = "name")
    val name: String = "",

    @ColumnInfo(name = "avatar")
    val avatar: String = "",

    @ColumnInfo(name = "bio")
    val bio: String = ""
): Parcelable
