/*
 * Request body that Gson serializes, carrying a device's OS, name, push token and two push-consent
 * flags.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key, so renaming or shrinking a property does not change the wire
 * format.
 */
data class PostDeviceInfoModel(
    @SerializedName("os") var os: String,
    @SerializedName("deviceName") var deviceName: String,
    @SerializedName("deviceToken") var deviceToken: String,
    @SerializedName("pushAgree") var pushAgree: Boolean,
    @SerializedName("promoPushAgree") var promoPushAgree: Boolean
){
}
