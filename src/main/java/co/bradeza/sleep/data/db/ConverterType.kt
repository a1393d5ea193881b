/*
 * Room type converters that store lists of strings, a ListenAuthor, and lists of SleepRecord and
 * SleepPeriod as Gson JSON text, and store a Date as text. Each pair is a round trip: the
 * to-string side serializes with a fresh Gson instance, and the from-string side parses the text
 * back with a TypeToken that carries the full generic type. SleepDatabase registers the object
 * through @TypeConverters, and Room chooses a converter by its parameter and return types.
 */
package co.bradeza.sleep.data.db

import androidx.room.TypeConverter
import co.bradeza.sleep.data.entities.ListenAuthor
import co.bradeza.sleep.data.entities.SleepPeriod
import co.bradeza.sleep.data.entities.SleepRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ConverterType {

    @TypeConverter
    @JvmStatic
    fun fromStringToList(value: String): List<String> {
        // The anonymous TypeToken subclass keeps ArrayList<String> at runtime, so Gson knows the
        // element type despite erasure.
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromListToString(list: List<String>) : String {
        return Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToListenAuthor(value: String) : ListenAuthor {
        val authorType = object : TypeToken<ListenAuthor>() {}.type
        return Gson().fromJson<ListenAuthor>(value, authorType)
    }

    @TypeConverter
    @JvmStatic
    fun fromListenAuthorToString(author: ListenAuthor) : String {
        return Gson().toJson(author)
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToSleepRecordList(value: String) : List<SleepRecord> {
        // Without the element type in the token, Gson would build generic maps instead of
        // SleepRecord objects.
        val listType = object : TypeToken<List<SleepRecord>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromSleepRecordListToString(list: List<SleepRecord>) : String {
        return Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToSleepPeriodList(value: String) : List<SleepPeriod> {
        val listType = object : TypeToken<List<SleepPeriod>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromSleepPeriodListToString(list: List<SleepPeriod>) : String {
        return Gson().toJson(list)
    }

    // Accepts either epoch milliseconds or the Date.toString() format
    @Throws(ParseException::class)
    @TypeConverter
    @JvmStatic
    fun fromStringToDate(value: String): Date {
        // A value made only of digits is read as epoch milliseconds. An empty value also matches
        // the pattern and reaches toLong, which throws NumberFormatException.
        if (value.matches("\\d*".toRegex())) {
            return Date(value.toLong())
        }
        // This pattern mirrors Date.toString(), which is what fromDateToString writes, with its
        // English day and month names whatever the default locale.
        val formatter = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        // Text that fits neither form makes parse throw ParseException, which the @Throws
        // annotation declares for Java callers.
        return formatter.parse(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromDateToString(date: Date): String {
        // Date.toString() has no milliseconds field, so a round trip through these converters
        // keeps whole seconds only.
        return date.toString()
    }

}
