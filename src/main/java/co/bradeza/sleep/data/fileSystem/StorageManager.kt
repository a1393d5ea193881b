/*
 * Looks up a file by name inside the app's private files directory and returns it only if it
 * already exists, otherwise null.
 */
package co.bradeza.sleep.data.fileSystem

import android.content.Context
import java.io.File
import javax.inject.Inject

class StorageManager @Inject constructor(
    private val context: Context
) {

    fun getFilesFromFilesDir(fileName: String): File? {
        val filesDir = context.filesDir
        val file = File(filesDir.absolutePath + "/$fileName")
        return if (!file.exists()) null else file
    }

}
