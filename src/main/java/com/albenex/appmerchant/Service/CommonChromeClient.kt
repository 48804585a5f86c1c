/*
 * Answers WebView geolocation prompts by granting at once if fine location is already held.
 * Otherwise it asks the activity for the permission and parks the origin and callback in companion
 * fields. Whatever handles the permission result under request code 100 has to read those fields
 * and invoke the callback, or the page gets no answer.
 */
package com.albenex.appmerchant.Service

import android.Manifest
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.albenex.appmerchant.Common.Utils

class CommonChromeClient(private val activity: AppCompatActivity) : WebChromeClient() {

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 100
        /**
         * Shared by every instance, so a newer prompt overwrites an earlier one still unanswered.
         */
        var lastCallback: GeolocationPermissions.Callback? = null
        var lastOrigin: String? = null
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // Utils 로깅
        Utils.LogHelper("CommonChromeClient", "@@ CommonChromeClient init")

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Allow is true and retain is false, so WebView does not remember the grant and asks
            // again next time.
            callback.invoke(origin, true, false)
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_PERMISSION
            )
            lastOrigin = origin
            lastCallback = callback
        }
    }
}
