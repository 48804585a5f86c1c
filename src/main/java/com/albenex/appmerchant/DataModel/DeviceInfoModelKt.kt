@file:JvmName("DeviceInfoModelKt")

package com.albenex.appmerchant.DataModel

import com.google.gson.Gson

// Serializes AppData to a JSON string
fun AppData.toJsonString(): String {
    // Default Gson omits null fields and writes annotated keys such as "App-OS".
    return Gson().toJson(this)
}
