/*
 * Requests fine and coarse location under Common's request code and reports whether fine location
 * is held. When the user must grant location there instead, it opens this app's page in system
 * settings.
 */
package com.albenex.appmerchant.Service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.albenex.appmerchant.Common.Common

object LocationPermissionHelper {
    // The answer comes back in the activity's onRequestPermissionsResult.
    fun requestFineLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            Common().LOCATION_PERMISSION_REQUESTCODE
        )
    }

    fun hasAccessFinePermission(context: Context): Boolean {
        // Only fine location counts here, so an app holding just coarse location gets false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    // The app's details screen in the system settings.
    fun launchPermissionSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null))
        // Needed because the context may not be an activity, and a non-activity context can only
        // start an activity into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
