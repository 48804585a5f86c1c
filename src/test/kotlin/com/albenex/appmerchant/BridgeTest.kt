/*
 * Drives the JavaScript bridge named android the way the page would and checks what reaches the
 * page. Most tests store FCM token token-1, start MainActivity, wait for the first URL load, then
 * call a bridge method on a background thread through callBridge. Outcomes are read from
 * Robolectric shadows: the last evaluated script, the extra load headers, the next started
 * activity, window attributes, the scheduled alarm and the current biometric prompt.
 */
package com.albenex.appmerchant

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.provider.Settings
import android.util.Base64
import android.webkit.CookieManager
import androidx.core.view.WindowCompat
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.PaymentsUtil
import com.albenex.appmerchant.Common.Utils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowProcess

class BridgeTest : AppTestBase() {
    /**
     * Matches Common's dev WebView address. The cookie checks below read this URL and its https
     * form.
     */
    private val base = "http://localhost:3000/"
    private val sessionCookie = "__Secure-next-auth.session-token"

    /**
     * The token must be stored before launch so that registration and getDeviceInfo see token-1.
     * Waiting for the first load makes sure the page is in place before any bridge call.
     */
    private fun startedMain(): MainActivity {
        storeFcmToken("token-1")
        val activity = launchMain().get()
        waitFor("the base URL") { loadedUrl(webViewOf(activity)) != null }
        return activity
    }

    private fun lastJs(activity: MainActivity): String? = shadowOf(webViewOf(activity)).lastEvaluatedJavascript

    /** The string the page's [function] was called with, read as JavaScript reads its literal. */
    private fun stringArgument(js: String?, function: String): String {
        // Wraps the call's argument text as the value of key p and lets org.json parse it, which
        // undoes the literal's quoting and escapes; for example javascript:f('x') gives x.
        assertTrue("$js", js!!.startsWith("javascript:$function("))
        return JSONObject("{\"p\":${js.substringAfter("(").substringBeforeLast(")")}}").getString("p")
    }

    private fun grant(permission: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)

    @Test
    fun saveLoginInfoAddsAuthHeaderAndDeleteLoginInfoClearsIt() {
        val controller = launchMain()
        val activity = controller.get()
        callBridge(activity) { saveLoginInfo("""{"customerId":"c1","refreshToken":"r1/x=="}""") }
        // The header is checked on the load that follows a new intent carrying a url extra.
        controller.newIntent(Intent().putExtra("url", "/my"))
        // App-Auth-Data holds Base64 of JSON, and the refresh token r1/x== must keep its slash and
        // padding through the round trip.
        val auth = shadowOf(webViewOf(activity)).lastAdditionalHttpHeaders["App-Auth-Data"]!!
        val authData = JSONObject(String(Base64.decode(auth, Base64.DEFAULT)))
        assertEquals("c1" to "r1/x==", authData.getString("customerId") to authData.getString("refreshToken"))

        // The reads with default x return empty, which shows deleteLoginInfo stores empty strings
        // rather than removing the keys.
        callBridge(activity) { deleteLoginInfo("") }
        assertEquals("", prefs.getString(Common().PREF_USER_ID_KEY, "x"))
        assertEquals("", prefs.getString(Common().PREF_USER_REFRESH_TOKEN_KEY, "x"))
        controller.newIntent(Intent().putExtra("url", "/my"))
        assertNull(shadowOf(webViewOf(activity)).lastAdditionalHttpHeaders["App-Auth-Data"])
    }

    @Test
    fun sessionCookieSavedAfterPageIsRestoredWholeOnNextStart() {
        val first = startedMain()
        CookieManager.getInstance().setCookie(base, "$sessionCookie=eyJhbGciOi==")
        // onPageFinished is invoked by hand to trigger the save. The cookies are then wiped, so
        // the second start can only restore them from storage.
        shadowOf(webViewOf(first)).webViewClient.onPageFinished(webViewOf(first), base)
        CookieManager.getInstance().removeAllCookies(null)

        val second = startedMain()
        // A __Secure- cookie is only kept with Secure, which a plain http page is not sent.
        assertTrue(CookieManager.getInstance().getCookie(base.replace("http:", "https:")).contains("$sessionCookie=eyJhbGciOi=="))
        assertFalse(CookieManager.getInstance().getCookie(base)?.contains(sessionCookie) == true)

        // commit writes synchronously, so loadCookies sees the two-pair string at once and
        // CookieManager must return the same string.
        context.getSharedPreferences(Common().PREF_COOKIES_KEY, Context.MODE_PRIVATE).edit().putString("cookies", "a=1; b=2").commit()
        Utils.loadCookies(context, webViewOf(second))
        assertEquals("a=1; b=2", CookieManager.getInstance().getCookie(base))
    }

    @Test
    fun getDeviceInfoSendsAppDataToThePage() {
        prefs.setString(Common().PREF_USER_ID_KEY, "c1")
        prefs.setString(Common().PREF_USER_REFRESH_TOKEN_KEY, "r1")
        // User id and refresh token are stored before launch so that App-Auth-Data in the device
        // info is filled.
        val activity = startedMain()
        callBridge(activity) { getDeviceInfo("") }
        val js = lastJs(activity)!!
        assertTrue(js.startsWith("javascript:webviewDeviceInfo('"))
        // The JSON sits between the opening (' and the last ').
        val info = JSONObject(js.substringAfter("('").substringBeforeLast("')"))
        assertEquals("AOS", info.getString("App-OS"))
        // Expected to equal the SDK level this run uses, here 35.
        assertEquals("35", info.getString("App-OS-Version"))
        assertEquals("1.0.0", info.getString("App-Version"))
        assertEquals("token-1", info.getString("App-Device-Token"))
        assertEquals("c1", info.getJSONObject("App-Auth-Data").getString("customerId"))
    }

    @Test
    fun locationPermissionIsReportedToThePage() {
        val activity = startedMain()
        callBridge(activity) { getLocationPermission("") }
        assertEquals("javascript:webviewLocationPermission('false')", lastJs(activity))
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        callBridge(activity) { showToast("") }
        assertEquals("javascript:webviewLocationPermission('true')", lastJs(activity))
    }

    /**
     * The details screen is recognized by the settings action together with a package: URI for
     * this app.
     */
    private fun assertAppSettingsOpened(activity: Activity) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.albenex.appmerchant", intent.dataString)
    }

    @Test
    fun callLocationPermissionAndUserLocationWithoutPermissionOpenAppSettings() {
        val activity = startedMain()
        callBridge(activity) { callLocationPermission("") }
        assertAppSettingsOpened(activity)
        callBridge(activity) { getUserLocation("") }
        assertAppSettingsOpened(activity)
    }

    @Test
    fun openExternalLinkStartsAViewIntent() {
        val activity = startedMain()
        callBridge(activity) { openExternalLink("""{"link":"https://shop.example.com/help"}""") }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://shop.example.com/help", intent.dataString)

        // With checkActivities(true), startActivity throws when nothing resolves the intent, and
        // callBridge rethrows failures. The unhandled scheme and the non-JSON input must therefore
        // both be absorbed by the bridge without starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        callBridge(activity) { openExternalLink("""{"link":"unhandled-scheme:help"}""") }
        callBridge(activity) { openExternalLink("not json") }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun brightnessMaxThenRestoresSavedValueAndStatusBarIcons() {
        // System brightness 128 is set before launch. After max puts the window at 1f, default is
        // expected to bring the window back to exactly 0.5f.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        val activity = startedMain()
        callBridge(activity) { setDeviceBrightness("""{"brightnessLevel":"max"}""") }
        assertEquals(1f, activity.window.attributes.screenBrightness)
        callBridge(activity) { setDeviceBrightness("""{"brightnessLevel":"default"}""") }
        assertEquals(0.5f, activity.window.attributes.screenBrightness)

        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // A white status bar is expected to turn light-status-bar icons off, and black to turn
        // them on.
        callBridge(activity) { setDeviceStatusBarColor("white") }
        assertFalse(insets.isAppearanceLightStatusBars)
        callBridge(activity) { setDeviceStatusBarColor("black") }
        assertTrue(insets.isAppearanceLightStatusBars)
    }

    @Test
    fun googlePayPaidResultReachesThePageAndCancelledSendsNothing() {
        // The request builder alone must carry the price string into transactionInfo unchanged.
        val request = PaymentsUtil.createPaymentDataRequest("12.34")
        assertEquals("12.34", request.getJSONObject("transactionInfo").getString("totalPrice"))

        val activity = startedMain()
        val before = lastJs(activity)
        callBridge(activity) { callGooglePay("""{"totalPriceStatus":"FINAL","totalPrice":"12.34","currencyCode":"USD","countryCode":"US"}""") }
        // With no answer prepared, the first payment call must leave the last evaluated script
        // unchanged.
        assertEquals(before, lastJs(activity))

        // A gateway token is JSON whose signed message is itself JSON, with escaped quotes.
        val token = """{"signature":"MEU=","signedMessage":"{\"encryptedMessage\":\"a/b\"}"}"""
        // Supplies the PaymentData JSON for the next request. The page must receive the token
        // string exactly, escaped quotes included.
        PaymentsClient.answerNextPaymentForTest(JSONObject().put("paymentMethodData", JSONObject()
            .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token))).toString())
        callBridge(activity) { callGooglePay("""{"totalPriceStatus":"FINAL","totalPrice":"12.34","currencyCode":"USD","countryCode":"US"}""") }
        // The paid answer arrives asynchronously, so the test waits until the script changes.
        waitFor("the paid answer") { lastJs(activity) != before }
        assertEquals(token, stringArgument(lastJs(activity), "webviewGooglePayData"))
    }

    @Test
    fun googleLoginResultSendsTheProfileToThePage() {
        val activity = startedMain()
        callBridge(activity) { callGoogleLogin("") }
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // 1001 is GoogleLoginManager.RC_SIGN_IN.
        assertEquals(1001, signIn.requestCode)

        val account = GoogleSignInAccount::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, android.net.Uri::class.java, String::class.java, Long::class.java,
            String::class.java, List::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .newInstance("g-1", "id-token", "kim@example.com", "Kim Lee", null, null, 0L, "obf", emptyList<Any>(), "Kim", "Lee")
        // The result intent carries the account and a success status under the extra names
        // getSignedInAccountFromIntent is expected to read.
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result)

        // The profile arrives as a JSON string argument, and its userId, email and
        // authentication.idToken must come from the account.
        val profile = JSONObject(stringArgument(lastJs(activity), "webviewGoogleLoginData"))
        assertEquals("g-1", profile.getString("userId"))
        assertEquals("kim@example.com", profile.getString("email"))
        assertEquals("id-token", profile.getJSONObject("authentication").getString("idToken"))
    }

    @Test
    fun facebookLoginStartsTheLoginActivityWithReadPermissions() {
        val activity = startedMain()
        callBridge(activity) { callFacebookLogin("") }
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(64206, login.requestCode)
        assertEquals("com.facebook.FacebookActivity", login.intent.component?.className)
        val before = lastJs(activity)
        // A cancelled login must leave the page without any new script.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        assertEquals(before, lastJs(activity))
    }

    @Test
    fun nativeAuthShowsThePromptAndItsOutcomeReachesThePage() {
        val activity = startedMain()
        callBridge(activity) { triggerNativeAuth("") }
        // This title comes from the prompt built in BiometricPromptUtils.setAuthenticate.
        assertEquals("Biometric login", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        // A user cancel arrives as an authentication error, which sends 'false'. The callback runs
        // on the main executor, so the test waits for it.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        waitFor("the error") { lastJs(activity) == "javascript:webviewNativeAuthData('false')" }

        // A second trigger runs the same path again, and success sends 'true'.
        callBridge(activity) { triggerNativeAuth("") }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("the success") { lastJs(activity) == "javascript:webviewNativeAuthData('true')" }
    }

    @Test
    fun forceRestartSchedulesMainActivityAndKillsTheProcess() {
        val activity = startedMain()
        callBridge(activity) { forceRestartApp("") }
        // A restart is expected as an ELAPSED_REALTIME alarm whose PendingIntent targets
        // MainActivity, followed by killing this process.
        val alarm = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type)
        assertEquals(MainActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    @Test
    fun setBackActionTakesJsonOrPlainString() {
        val activity = startedMain()
        // Called directly rather than through callBridge, so it runs on the test thread.
        val bridge = shadowOf(webViewOf(activity)).getJavascriptInterface("android") as com.albenex.appmerchant.Service.WebAppInterface
        bridge.setBackAction("""{"action":"close","url":"/orders"}""")
        assertEquals("close" to "/orders", bridge.backAction to bridge.backUrl)
        // A plain string that is not JSON becomes the action, with an empty back URL.
        bridge.setBackAction("home")
        assertEquals("home" to "", bridge.backAction to bridge.backUrl)
    }
}
