/*
 * Wraps a DeviceInfoModel in a Gson-mapped response envelope with a code and a message.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class DeviceModel (
    @SerializedName("code") var code:String,
    @SerializedName("data") var data:DeviceInfoModel,
    @SerializedName("message") var message:String
)
