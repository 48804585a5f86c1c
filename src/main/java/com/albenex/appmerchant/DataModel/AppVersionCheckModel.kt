/*
 * Gson-mapped response envelope holding a code string, a message and an appVersionInfoModel
 * payload read from "data".
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class AppVersionCheckModel (
    @SerializedName("code") var code:String,
    @SerializedName("data") var data:appVersionInfoModel,
    @SerializedName("message") var message:String
)
