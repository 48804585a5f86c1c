package com.albenex.appmerchant.Common

/**
 * App-wide keys, request codes and server addresses.
 */
class Common {
    val PREF_ISFIRST_KEY = "isFirst"
    val PREF_FCM_KEY = "fcmToken"
    val PREF_USER_ID_KEY = "userId"
    val PREF_USER_REFRESH_TOKEN_KEY = "userRefreshToken"
    val PREF_COOKIES_KEY = "CookiePrefs"

    val LOCATION_PERMISSION_REQUESTCODE = 3000

    // Production hosts are placeholders; the dev ones point at this machine (stubs/ApiServer.kt).
    val BASE_URL_API = "https://api.example.com/"
    val BASE_URL_API_DEV = "http://localhost:8089/"
    val BASE_URL_WEBVIEW = "https://www.example.com/"
    val BASE_URL_WEBVIEW_DEV = "http://localhost:3000/"

    fun isDev(): Boolean {
        return true
    }
}
