package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

//AppOS명관련
data class AppData (
    @SerializedName("App-OS") val appOS:String,
    @SerializedName("App-OS-Version") val appOSVersion:String,
    @SerializedName("App-Version") val appVersion:String,
    @SerializedName("App-Device-Token") val appDeviceToken:String,
    @SerializedName("App-Auth-Data") val appAuthData:AppAuthData
)
