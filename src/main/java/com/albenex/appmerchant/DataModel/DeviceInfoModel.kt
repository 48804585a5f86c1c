/*
 * Gson-mapped device record with its token, OS string, and flags for push consent, promotional
 * push consent and biometric authentication use.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class DeviceInfoModel (
    @SerializedName("deviceToken") var deviceToken:String,
    @SerializedName("os") var os:String,
    @SerializedName("pushAgree") var pushAgree:Boolean,
    @SerializedName("promoPushAgree") var promoPushAgree:Boolean,
    @SerializedName("bioAuthUsed") var bioAuthUsed:Boolean
)
