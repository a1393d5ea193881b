/*
 * Reads and writes the listen, listenAuthor and listenType tables. Every insert uses REPLACE, so
 * saving an item whose id already exists overwrites the stored row. None of these methods is
 * suspend or reactive, and the database builder does not allow main-thread queries, so callers
 * must run them on a background thread.
 */
package co.bradeza.sleep.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.bradeza.sleep.data.entities.Listen
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.entities.ListenType

@Dao
interface ListenDao {

    /**
     * Room expands the list into one bound parameter per id; ids with no row are simply absent
     * from the result.
     */
    @Query("SELECT * FROM listen WHERE id IN (:ids)")
    fun getListenData(ids: List<String>) : List<Listen>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveListenData(listenList: List<Listen>)

    @Query("SELECT * FROM listenAuthor")
    fun getListenAuthors() : List<ListenAuthor?>

    @Query("SELECT * FROM listenAuthor WHERE id = :id")
    fun getListenAuthor(id: String) : ListenAuthor

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveListenAuthors(authors: List<ListenAuthor>)

    @Query("SELECT * FROM listenType")
    fun getListenTypes() : List<ListenType>

    /**
     * Callers can compare this count with zero to decide whether the listen types still need
     * saving.
     */
    @Query("SELECT COUNT(*) FROM listenType")
    fun getListenTypesCount() : Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveListenTypes(types: List<ListenType>)

}
