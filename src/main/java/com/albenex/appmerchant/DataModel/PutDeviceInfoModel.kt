/*
 * Gson request body for updating a device. Unlike PostDeviceInfoModel, it has no device name.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

/**
 * Every field is a var, so callers can change a built instance before sending it.
 */
data class PutDeviceInfoModel(
    @SerializedName("os") var os: String,
    @SerializedName("deviceToken") var deviceToken: String,
    @SerializedName("pushAgree") var pushAgree: Boolean,
    @SerializedName("promoPushAgree") var promoPushAgree: Boolean
                             )
