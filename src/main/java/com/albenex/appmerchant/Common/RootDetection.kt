package com.albenex.appmerchant.Common

import android.os.Build
import java.io.File

object RootDetection {
    private val suPaths = listOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/su/bin/su"
    )

    // A build signed with test keys, or an su binary on the device.
    val isDeviceRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
