package com.albenex.appmerchant.Common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.albenex.appmerchant.MainActivity

import kotlin.math.roundToInt

import org.jsoup.Jsoup

object Utils {
    private const val LOG_TAG = "Utils"
    private const val PERMISSION_REQUEST_CODE = 5000

    val keyNamesList = listOf(
        "App-OS", "App-OS-Version", "App-Version", "App-Device-Token", "__Secure-next-auth.session-token"
    )

    fun getBaseURL(): String {
        var baseUrl = ""
        if (Common().isDev()) {
            LogHelper(LOG_TAG, "@@ getBaseURL init dev mode")
            baseUrl = Common().BASE_URL_API_DEV
        } else {
            LogHelper(LOG_TAG, "@@ getBaseURL init dev release")
            baseUrl = Common().BASE_URL_API
        }
        return baseUrl
    }

    // url we're using to fetch
    fun getBaseWebViewURL(): String {
        var baseUrl = ""
        if (Common().isDev()) {
            baseUrl = Common().BASE_URL_WEBVIEW_DEV
        }else{
            baseUrl = Common().BASE_URL_WEBVIEW
        }
        return baseUrl
    }

    // Requests the notification permission on Android 13+ if it isn't granted yet
    fun permissionCheck(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        val checkVal = ContextCompat.checkSelfPermission(context,
            Manifest.permission.POST_NOTIFICATIONS)

        LogHelper("Utils", "@@ permissionCheck == ? $checkVal")
        if(checkVal != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, or the cast throws. The result arrives in
            // onRequestPermissionsResult with code 5000.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSION_REQUEST_CODE)
        }
    }

    // isNotifications
    fun isNotifications(context: Context): Boolean {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }else{
            // Below Android 13 there is no runtime permission, so the user-level notification
            // switch is used instead.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            notificationManager.areNotificationsEnabled()
        }
    }

    // Function to get the device model
    fun getDeviceModel(): String {
        return Build.MANUFACTURER + "-" + Build.MODEL
    }

    // Function to get the OS version
    fun getOSVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    // Function to get the version information
    fun getVersionInfo(context: Context): String {
        val packageManager: PackageManager = context.applicationContext.packageManager
        val packageInfo = packageManager.getPackageInfo(context.applicationInfo.packageName, 0)
        return packageInfo.versionName
    }

    // Function to get the current display brightness scaled between 0 and 1
    fun getDisplayLightValue(context: Context): Float {
        // Get the current display brightness
        val brightness = Settings.System.getInt(
            context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS
        )
        // Scale the brightness value to a range between 0 and 1
        val scaledBrightness = brightness.toFloat() / 255

        // Round the brightness value to 2 decimal places
        val roundedBrightness = (scaledBrightness * 100.0).roundToInt() / 100.0

        return roundedBrightness.toFloat()
    }

    fun removeFirstChar(value:String ): String {
        val slashIndex = value.indexOf("/")
        LogHelper(LOG_TAG, "@@ a == ? $slashIndex")
        // Only a single leading slash is removed: "//a" becomes "/a". Strings without a leading
        // slash, including "", come back unchanged.
        if (slashIndex == 0) {
            return value.substring(1)
        }

        return value
    }


    // @@ Function to get the current app version
    fun getCurrentAppVersion(context: Context): String {
        val packageManager = context.packageManager
        val packageName = context.packageName
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionName
    }

    // Compares dotted versions part by part as numbers, so "1.10.0" is newer than "1.9.0". A
    // missing or non-numeric part counts as 0.
    fun compareVersions(version: String, other: String): Int {
        val parts = version.split(".").map { it.toIntOrNull() ?: 0 }
        val otherParts = other.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(parts.size, otherParts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(otherParts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    // @@ Function to fetch the latest version from Play Store
    fun getLatestVersionFromPlayStore(): String? {
        val myBundleId = "com.albenex.appmerchant"
        // Tied to the listing page's markup. When nothing matches, first() gives null and the
        // result stays null.
        val queryKey = "div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)"

        var latestVersion: String? = null
        try {
            val doc = Jsoup.connect("https://play.google.com/store/apps/details?id=$myBundleId&hl=en")
                .get()

            /*
            * The query must be in the following form:
            * Use 1. to select the class with that name .class_name
            * Use Chrome Inspector to check the nested tags
            * */
            val versionElement = doc.select(queryKey).first()


            if (versionElement != null) {
                latestVersion = versionElement.ownText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // @@ returns the latest version
        return latestVersion
    }

    // checkForUpdate
    fun checkForUpdate(context: Context) {
        val currentVersion = getCurrentAppVersion(context)
        val latestVersion = getLatestVersionFromPlayStore()

        // Any string difference counts as an update, whichever side is higher. A null from a
        // failed fetch or a missing element shows no message.
        if (latestVersion != null && currentVersion != latestVersion) {
            Toast.makeText(context, "A new version is available! Please update now.", Toast.LENGTH_LONG).show()
        }
        else if (latestVersion != null) {
            Toast.makeText(context, "You’re on the latest version.", Toast.LENGTH_SHORT).show()
        }
    }


    // restartApp()
    fun restartApp(context: Context) {
        val mainIntent = Intent(context, MainActivity::class.java)

        // CANCEL_CURRENT drops any earlier restart intent with request code 0. IMMUTABLE is
        // required from Android 12 on.
        val restartPendingIntentFlags =
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            mainIntent,
            restartPendingIntentFlags
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The alarm must be scheduled before the process is killed, because nothing after
        // killProcess runs. ELAPSED_REALTIME does not wake the device, so a sleeping device
        // relaunches the app later than 1 s.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            pendingIntent
        )

        android.os.Process.killProcess(android.os.Process.myPid())
    }// restartApp

    // getNavigationMode
    fun getNavigationMode(context: Context): Int {
        // Returns the raw setting value, not a boolean: 2 is gesture navigation. A device without the
        // setting (Android 8 and 9) counts as 0, three-button navigation.
        return Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0)
    }

    // Convert dp to pixels
    fun dpToPx(dp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            Resources.getSystem().displayMetrics)
        // Truncates toward zero: 1.5 dp at density 2.75 gives 4.125, which becomes 4 px. System
        // metrics ignore any per-context overrides.
        return px.toInt()
    }

    // Convert pixels to dp
    fun pxToDp(px: Int, context: Context): Float {
        val metrics = context.resources.displayMetrics
        // Example: 300 px at density 2.0 gives 150 dp.
        return px / metrics.density
    }

    // getNavigationBarHeight
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource doesn't exist.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    // saveCookie
    fun saveCookies(context: Context): Unit {
        val baseURL = getBaseWebViewURL()

        val cookies = CookieManager.getInstance().getCookie(baseURL)
        LogHelper(LOG_TAG, "@@##!! saveCookies init in")

        val pref = context.getSharedPreferences(Common().PREF_COOKIES_KEY, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("cookies", cookies)
        editor.apply()

        val specificCookies = getSpecificCookiesAsArray(baseURL, keyNamesList)

        specificCookies.forEach { (key, _) ->
            Log.w(LOG_TAG, "@@##!! cookie 11 == ? $key")
        }
        saveCookiesToSharedPreferences(context, specificCookies)
    }



    // loadCookies
    fun loadCookies(context: Context, webView: WebView): Unit {
        val pref = context.getSharedPreferences(Common().PREF_COOKIES_KEY, Context.MODE_PRIVATE)
        val cookies = pref.getString("cookies", "")
        // Nothing stored, or null stored because getCookie found no cookies: the CookieManager is
        // left untouched.
        if (cookies == null || cookies.isEmpty()) {
            return
        }
        Log.e(LOG_TAG, "@@##!! loadCookies init in")

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        // setCookie takes one cookie at a time; getCookie stored them as "a=1; b=2".
        cookies.split(";").forEach { cookieManager.setCookie(Utils.getBaseWebViewURL(), it.trim()) }
        cookieManager.flush()
    }

    fun clearCookies(context: Context) {
        val cookieManager = CookieManager.getInstance();
        // Set the cookie to expire by specifying an expiry date in the past
        val clearCookie = "__Secure-next-auth.session-token=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/; Secure; HttpOnly"
        cookieManager.setCookie(Utils.getBaseWebViewURL(), clearCookie)
        cookieManager.flush() // Ensures the cookie store is updated
    }
    fun getSpecificCookiesAsArray(url: String, keys: List<String>): Map<String, String> {
        val cookieManager = CookieManager.getInstance()
        // getCookie returns null when the URL has no cookies.
        val cookies = cookieManager.getCookie(url) ?: return emptyMap()  // Return an empty map if no cookies found

        // Each pair is split on its first "=" only, so a value that itself contains "=" (base64
        // padding) stays whole. A name with no "=" maps to "". If a name appears twice, toMap keeps
        // the later value.
        val cookiesMap = cookies.split(";").map {
            val parts = it.split("=", limit = 2)
            parts[0].trim() to parts.getOrElse(1) { "" }.trim()
        }.toMap()

        // Map each key in the input list to its corresponding value, or an empty string if not found
        return keys.associateWith { key -> cookiesMap[key] ?: "" }
    }

    // Save cookies to shared preferences
    fun saveCookiesToSharedPreferences(context: Context, cookies: Map<String, String>)  {
        Log.e(LOG_TAG , "@@@@  saveCookiesToSharedPreferences init")

        // This file is separate from PREF_COOKIES_KEY and is the one loadCookiesAndThenLoadUrl
        // reads back.
        val sharedPreferences = context.getSharedPreferences("CookiePrefsArr", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            cookies.forEach { (key, value) ->
                putString(key, value)
            }
            apply()
        }
    }

    // load cookies
    fun loadCookiesAndThenLoadUrl(
        context: Context,
        webView: WebView,
        url: String,
        onCookiesSet: () -> Unit,

        ): Unit
    {
        LogHelper(LOG_TAG, "@@@@@ loadCookiesAndThenLoadUrl init")

        val sharedPreferences = context.getSharedPreferences("CookiePrefsArr",
            Context.MODE_PRIVATE)
        val cookieManager = CookieManager.getInstance()

        // Load cookies from SharedPreferences
        for ((key, value) in sharedPreferences.all) {
            // Only the session token is restored. Keys that were absent at save time were stored
            // as "" and are skipped here.
            if(key == "__Secure-next-auth.session-token" && value != ""){
                val cookie = "$key=$value; Path=/; Secure"
                Log.e(LOG_TAG, "@@ cookies == ? $key")
                cookieManager.setCookie(url, cookie)
            }
        }
        cookieManager.flush() // Ensure cookies are set before loading the page

        val specificCookies = getSpecificCookiesAsArray(getBaseWebViewURL(), keyNamesList)

        specificCookies.forEach { (key, _) ->
            Log.w(LOG_TAG, "@@##!! cookie 55 == ? $key")
        }

        // Runs on the calling thread, right after the setCookie calls and the flush.
        onCookiesSet()
    }


    // getStatusBarHeight
    @SuppressLint("InternalInsetResource")
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Logs only in dev mode. Direct Log.w and Log.e calls elsewhere in this object always log.
     */
    fun LogHelper(TAG: String, content: String) {

        if(Common().isDev() ) {
            Log.d(TAG, content)
        }
    }

    fun isZFlipDevice(): Boolean {
        val displayMetrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Pixel sizes follow the current orientation, so landscape gives a ratio below 1 and
        // returns false. Example: 2640 / 1080 ≈ 2.44 returns true.
        var ratio = height.toFloat()/ width.toFloat()
        if (ratio >= 2.2 && ratio <= 2.5) {
            return true
        }
        return false
    }
}
