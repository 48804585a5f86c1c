/*
 * Wraps one private SharedPreferences file for strings and booleans. Writes use apply, so they
 * land in memory at once and reach disk later.
 */
package com.albenex.appmerchant.Common

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtil(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("appmerchant_prefs", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String): String {
        // The elvis covers the platform-typed result, so callers always get a non-null String.
        return prefs.getString(key, defValue) ?: defValue
    }

    fun setString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
