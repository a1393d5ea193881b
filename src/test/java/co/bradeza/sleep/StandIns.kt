package co.bradeza.sleep

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import co.bradeza.sleep.data.db.SleepDatabase
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.Task
import com.karumi.dexter.DexterActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Robolectric keeps static fields between tests, and creates the next test's App before its
 * @Before: tests that run the app drop its process-wide instances (database, Auth, Firestore,
 * Storage, Facebook login, the process lifecycle's observers) after they end.
 */
fun resetStandIns() {
    listOf(SleepDatabase::class.java to "INSTANCE", FirebaseAuth::class.java to "instance",
        FirebaseFirestore::class.java to "instance", LoginManager::class.java to "instance",
        FirebaseStorage::class.java to "instance").forEach { (type, name) -> dropInstance(type, name) }
    // every App adds its foreground observer to the one process lifecycle: earlier Apps' leave with them
    val process = ProcessLifecycleOwner.get()
    ProcessLifecycleOwner::class.java.getDeclaredField("mRegistry").apply { isAccessible = true }.set(process, LifecycleRegistry(process))
}

/** Drops a process-wide instance that the class keeps in that static field; the next use makes a new one. */
private fun dropInstance(type: Class<*>, field: String) =
    type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

/** Turns the main looper until the app starts an activity, and returns that intent. */
fun nextStartedActivity(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var started: Intent? = null
    if (!turnMainLooper { app.nextStartedActivity?.also { started = it } != null }) throw AssertionError("no activity was started")
    return started!!
}

/** Turns the main looper, its clock going on as on a phone, until the condition holds. */
fun <A : Activity> A.until(condition: A.() -> Boolean): A {
    if (!turnMainLooper(Duration.ofMillis(10)) { condition() }) throw AssertionError("the screen did not reach the expected state")
    return this
}

/** The task's result once it completes, the main looper turning meanwhile. */
fun <T> settled(task: Task<T>): T {
    turnMainLooper { task.isComplete }
    return task.result
}

/** The fields of the app's Firestore document at that path. */
fun storedDocument(path: String): Map<String, Any>? = settled(FirebaseFirestore.getInstance().document(path).get()).data

/** A Storage stand-in folder holding these files, named by their paths, for the app's next use of Storage. */
fun storageWith(vararg files: Pair<String, ByteArray>): File {
    val root = Files.createTempDirectory("storage").toFile()
    files.forEach { (path, bytes) -> File(root, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
    System.setProperty("storage.dir", root.path)
    dropInstance(FirebaseStorage::class.java, "instance")
    return root
}

/** Answers the permission dialog that Dexter's activity raised, as a person allowing or denying it. */
fun answerPermission(permission: String, allow: Boolean) {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    shadowOf(Looper.getMainLooper()).idle()
    val request = app.nextStartedActivity
    val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    val asked = shadowOf(dexter).lastRequestedPermission
    app.nextStartedActivity // the system's permission dialog
    if (allow) app.grantPermissions(permission)
    val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
    shadowOf(Looper.getMainLooper()).idle()
}

fun allowPermission(permission: String) = answerPermission(permission, true)
