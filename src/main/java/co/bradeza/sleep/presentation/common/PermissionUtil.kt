/*
 * Requests one runtime permission at a time through Dexter and reports the outcome to the caller's
 * PermissionListener, with one entry point for coarse location and one for writing external
 * storage.
 */
package co.bradeza.sleep.presentation.common

import android.Manifest
import android.app.Activity

import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.single.PermissionListener

class PermissionUtil {
    companion object {
        fun checkLocationPermission(activity: Activity, listener: PermissionListener) {
            // The request starts only at check(), and the grant or denial reaches the listener,
            // since this method returns nothing.
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(listener)
                .check()
        }

        fun checkStoragePermission(activity: Activity, listener: PermissionListener) {
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(listener)
                .check()
        }
    }
}
