/*
 * Exposes native actions to the page loaded in a WebView. Each @JavascriptInterface method takes a
 * string from the page's JavaScript, often parsed as JSON with Gson, and then starts an activity,
 * writes preferences, hands off to MainViewModel, or answers by calling a global JavaScript
 * function through evaluateJavascript. Bridge calls run on a background thread, so methods that
 * touch the window or the WebView post their work with runOnUiThread. The login data that
 * saveLoginInfo writes is read back by getDeviceInfo and blanked by deleteLoginInfo, and
 * brightness and back-navigation choices stay on the instance between calls.
 */
package com.albenex.appmerchant.Service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.core.view.WindowCompat

import com.google.gson.Gson
import com.albenex.appmerchant.Common.BiometricPromptUtils
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.PreferenceUtil
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.DataModel.AppAuthData
import com.albenex.appmerchant.DataModel.AppData
import com.albenex.appmerchant.DataModel.GooglePayInfo
import com.albenex.appmerchant.DataModel.brightnessLevelData
import com.albenex.appmerchant.DataModel.loginInfoData
import com.albenex.appmerchant.DataModel.openExternalLinkData
import com.albenex.appmerchant.DataModel.toJsonString
import com.albenex.appmerchant.ViewModel.MainViewModel
import com.albenex.appmerchant.Views.SettingView
import com.albenex.appmerchant.Views.SubWebViewActivity

import org.json.JSONException
import org.json.JSONObject

import kotlin.system.exitProcess

/**
 * Holds the activity, its WebView and the view model that every bridge call works through.
 * backAction and backUrl start from the constructor arguments until the page sends new ones.
 */
class WebAppInterface(
    private val context: Activity,
    private val webView: WebView,
    private val mainViewModel: MainViewModel,
    backAction: String? = null,
    backUrl: String? = null, ) {

    /**
     * Readable from outside, but only setBackAction changes it after construction.
     */
    var backAction: String? = backAction
        private set

    var backUrl: String? = backUrl
        private set

    private val LOG_TAG = WebAppInterface::class.java.simpleName

    // Until "max" saves the current level, a restore goes back to the system's own brightness.
    var savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE

    /**
     * The message is ignored, and the settings screen opens on each call.
     */
    @JavascriptInterface
    fun openSettings(message: String) {
        val intent = Intent(context, SettingView::class.java)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun showToast(message: String) {
        // Calls the page's fromAndroid function, then reports fine-location permission as the
        // string "true" or "false", the same reply getLocationPermission sends.
        context.runOnUiThread {
            webView.evaluateJavascript("javascript:fromAndroid('ㅁㅁ')", null)
            val isLocationUseString = if (LocationPermissionHelper.hasAccessFinePermission(context)) "true" else "false"
            Utils.LogHelper(LOG_TAG, "@@ isLocationUseString == ? ${isLocationUseString}")

            webView.evaluateJavascript("javascript:webviewLocationPermission('${isLocationUseString}')", null)
        }
    }

    @JavascriptInterface
    fun saveLoginInfo(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ saveLoginInfo init")

        // Invalid JSON makes Gson throw out of this method before either preference is written.
        val loginInfo = Gson().fromJson<loginInfoData>(message, loginInfoData::class.java)
        // A new PreferenceUtil is built for each read and write, and the id and the refresh token
        // are stored under separate keys.
        PreferenceUtil(context).setString(Common().PREF_USER_ID_KEY, loginInfo.customerId)
        PreferenceUtil(context).setString(Common().PREF_USER_REFRESH_TOKEN_KEY, loginInfo.refreshToken)
        Utils.LogHelper(LOG_TAG, "@@ saveLoginInfo in id == ? ${PreferenceUtil(context).getString(Common().PREF_USER_ID_KEY, "")}")
        // Logs only whether a token was stored, not the token itself.
        Utils.LogHelper(LOG_TAG, "@@ saveLoginInfo in refresh saved == ? ${!PreferenceUtil(context).getString(Common().PREF_USER_REFRESH_TOKEN_KEY, "").isNullOrEmpty()}")
    }

    @JavascriptInterface
    fun deleteLoginInfo(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ deleteLoginInfo msg == ? ${message}")

        // Logout writes empty strings rather than removing the keys, so getDeviceInfo later sends
        // empty values in the auth data.
        PreferenceUtil(context).setString(Common().PREF_USER_ID_KEY, "")
        PreferenceUtil(context).setString(Common().PREF_USER_REFRESH_TOKEN_KEY, "")

        Utils.clearCookies(context)
    }

    @JavascriptInterface
    fun openExternalLink(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ openExternalLink msg == ? ${message}")

        try {
            val url = Gson().fromJson<openExternalLinkData>(message, openExternalLinkData::class.java)
            // ACTION_VIEW lets the system pick an app for the link, for example a browser for an
            // https address.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.link))
            context.startActivity(intent)
        } catch (e: Exception) {
            // No app handles the link, or the message isn't the expected JSON: the link is ignored.
            Log.d(LOG_TAG, e.toString())
        }
    }

    @JavascriptInterface
    fun callGooglePay(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ callGooglePay msg == ? ${message}")

        val googlePayInfo = Gson().fromJson<GooglePayInfo>(message, GooglePayInfo::class.java)
        // Only totalPrice from the parsed message is passed on, together with the activity.
        mainViewModel.requestPayment(context, googlePayInfo.totalPrice)
    }

    @JavascriptInterface
    fun openWebViewPopup(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ openWebViewPopup msg == ? ${message}")

        // Unlike openExternalLink, there is no try block here, so bad JSON throws out of the
        // bridge call.
        val url = Gson().fromJson<openExternalLinkData>(message, openExternalLinkData::class.java)
        val intent = Intent(context, SubWebViewActivity::class.java)
        // The sub-screen receives an empty title and the parsed link under the "title" and "url"
        // extras.
        intent.putExtra("title", "")
        intent.putExtra("url", url.link)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun callLocationPermission(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ callLocationPermission msg == ? ${message}")

        context.runOnUiThread {
            // Opens the permission settings and sends nothing back to the page.
            LocationPermissionHelper.launchPermissionSettings(context)
        }
    }

    @JavascriptInterface
    fun getLocationPermission(message: String) {
        context.runOnUiThread {
            Utils.LogHelper(LOG_TAG, "@@ getLocationPermission msg == ? ${message}")
            val isLocationUseString = if (LocationPermissionHelper.hasAccessFinePermission(context)) "true" else "false"
            Utils.LogHelper(LOG_TAG, "@@ isLocationUseString == ? ${isLocationUseString}")
            webView.evaluateJavascript("javascript:webviewLocationPermission('${isLocationUseString}')", null)
        }
    }

    @JavascriptInterface
    fun setDeviceBrightness(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ setDeviceBrightness msg == ? ${message}")
        val info = Gson().fromJson<brightnessLevelData>(message, brightnessLevelData::class.java)

        context.runOnUiThread {
            val window = context.window
            val layoutParams = window.attributes
            // "max" records the current level and then sets full brightness (1f). Any other value,
            // such as "default", restores the recorded level. Before "max" has been sent, that
            // level is BRIGHTNESS_OVERRIDE_NONE, so the window follows the system setting.
            if (info.brightnessLevel == "max") {
                savedBrightness = Utils.getDisplayLightValue(context)
                Utils.LogHelper(LOG_TAG, "@@ savedBrightness == ? ${savedBrightness}")
                layoutParams.screenBrightness = 1f
            } else {
                layoutParams.screenBrightness = savedBrightness
            }
            // The edited params take effect only when they are assigned back to the window.
            window.attributes = layoutParams
        }
    }

    @JavascriptInterface
    fun forceExitApp(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ forceExitApp msg == ? ${message}")
        // Ends the whole process at once, without running activity lifecycle callbacks.
        exitProcess(0)
    }

    @JavascriptInterface
    fun triggerNativeAuth(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ triggerNativeAuth msg == ? ${message}")
        // The message is ignored, and the prompt is started with no arguments.
        BiometricPromptUtils.goAuthenticate()
    }

    @JavascriptInterface
    fun forceRestartApp(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ forceRestartApp msg == ? ${message}")
        Utils.restartApp(context)
    }

    @JavascriptInterface
    fun callGoogleLogin(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ callGoogleLogin init")
        // The message is ignored, and the view model receives the activity and the WebView.
        mainViewModel.startGoogleLogin(context, webView)
    }

    @JavascriptInterface
    fun callFacebookLogin(message: String) {
        Utils.LogHelper(LOG_TAG, "@@ callFacebookLogin init")
        mainViewModel.startFacebookLogin(context, webView)
    }

    @JavascriptInterface
    fun getDeviceInfo(message: String) {
        Log.d(LOG_TAG, "@@ getDeviceInfo init")
        context.runOnUiThread {
            // 자바스크립트 함수 호출 (앱에서 만든 기기정보를 담은 자바스크립트 함수)
            val customerId = PreferenceUtil(context).getString(Common().PREF_USER_ID_KEY, "")
            // Missing keys read as empty strings, so a logged-out device sends an empty id and
            // token.
            val refreshToken = PreferenceUtil(context).getString(Common().PREF_USER_REFRESH_TOKEN_KEY, "")

            val appAuthData = AppAuthData(customerId, refreshToken)
            // "AOS" is the platform tag, followed by the OS version, the app version and the
            // stored FCM value.
            val appData = AppData("AOS",
                Utils.getOSVersion(), Utils.getVersionInfo(context),
                PreferenceUtil(context).getString(Common().PREF_FCM_KEY, ""), appAuthData)

            val jsonString = appData.toJsonString()

            // The JSON is wrapped in single quotes and passed as one string argument to
            // webviewDeviceInfo.
            val javascriptCode: String =
                ("javascript:webviewDeviceInfo('$jsonString')")
            webView.evaluateJavascript(
                javascriptCode,
                null
            )
        }
    }

    @JavascriptInterface
    fun getUserLocation(message: String) {
        Log.d(LOG_TAG, "@@ getUserLocation init")
        // The view model receives the activity and the WebView.
        mainViewModel.getCurrentLocation(context, webView)
    }

    @JavascriptInterface
    fun setDeviceStatusBarColor(message: String) {
        Log.d(LOG_TAG, "@@ setDeviceStatusBarColor init == ? $message")
        context.runOnUiThread {
            val window = context.window
            // Light status bars mean dark icons. "white" sets false, giving light icons, and any
            // other message, including an empty one, gives dark icons.
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            // message 값을 비교하여 조건 처리
            windowInsetsController.isAppearanceLightStatusBars = message != "white"
        }
    }

    @JavascriptInterface
    fun setBackAction(param: String) {
        try {
            // Two formats are accepted. '{"action":"close"}' sets backAction to "close" and
            // backUrl to "", because a missing key falls back to "". A plain string such as "home"
            // becomes the action, and backUrl is cleared.
            if (param.trim().startsWith("{")) {
                // Text that starts with "{" but is not valid JSON throws here, before any
                // assignment, so the earlier action and url are kept.
                val obj = JSONObject(param)
                val action = obj.optString("action", "")
                val url = obj.optString("url", "")
                backAction = action
                backUrl = url
                Log.d("WebBridge", "##### setBackAction: action=$action, url=$url")
            } else {
                backAction = param
                backUrl = ""
                Log.d("WebBridge", "##### setBackAction: action=$param")
            }
        } catch (e: JSONException) {
            Log.d("WebBridge", e.toString())
        }
    }
}
