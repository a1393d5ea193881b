/*
 * Room entity for the listenType table, grouping item strings under a title, description and
 * ordering value.
 */
package co.bradeza.sleep.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "listenType")
data class ListenType(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",

    @ColumnInfo(name = "description")
    val description: String = "",

    @ColumnInfo(name = "items")
    val items: List<String>,

    @ColumnInfo(name = "order")
    val order: Int = -1,

    @ColumnInfo(name = "title")
    val title: String = ""
)
