/*
 * Gson-mapped customer ID and refresh token, nested in AppData under "App-Auth-Data".
 */
package com.albenex.appmerchant.DataModel

import com.google.gson.annotations.SerializedName

data class AppAuthData (
    @SerializedName("customerId") val customerId: String,
    @SerializedName("refreshToken") val refreshToken: String
)
