/*
 * Holds the finalVersion and requireVersion strings, which Gson fills from the matching JSON keys.
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class appVersionInfoModel(
    @SerializedName("finalVersion") var finalVersion: String,
    @SerializedName("requireVersion") var requireVersion: String
)
