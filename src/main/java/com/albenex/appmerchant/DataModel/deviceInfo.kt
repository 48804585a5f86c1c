/*
 * Holds app OS, OS version, app version and device token, serialized by Gson under hyphenated keys
 * like App-OS.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class deviceInfo(
    @SerializedName("App-OS")
    val appOS: String,

    @SerializedName("App-OS-Version")
    val appOSVersion: String,

    @SerializedName("App-Version")
    val appVersion: String,

    @SerializedName("App-Device-Token")
    val appDeviceToken: String
)
