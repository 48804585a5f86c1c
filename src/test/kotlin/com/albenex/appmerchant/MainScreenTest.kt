/*
 * Exercises MainActivity's screen behavior against the API replacement: the rooted-device warning,
 * the first-run permission popup and its buttons, the order of permission requests, back handling
 * with a two-second exit window, WebView geolocation prompts and the offline toast. Each test
 * launches through launchMain, which skips the first-run popup unless firstRun is passed, then
 * drives views, shadows and the main looper directly.
 */
package com.albenex.appmerchant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.GeolocationPermissions
import androidx.appcompat.app.AlertDialog
import apiserver.ApiServer
import com.albenex.appmerchant.Common.Common
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainScreenTest : AppTestBase() {
    @Test
    fun rootedDeviceShowsSecurityWarningAndExitFinishes() {
        // test-keys in the build tags makes RootDetection report a rooted device.
        ShadowBuild.setTags("test-keys")
        val activity = launchMain().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Security Warning", shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // An empty request list shows the warning halts startup before any API call.
        assertTrue(api.requests.isEmpty())
    }

    private fun firstRun(): MainActivity {
        // firstRun = true leaves the first-run flag unset, so the permission popup must be visible
        // once the first page has loaded.
        val activity = launchMain(firstRun = true).get()
        waitFor("the first page") { loadedUrl(webViewOf(activity)) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.request_permission_popup_con).visibility)
        return activity
    }

    @Test
    fun firstRunNotNowHidesPopupAndPlaysSplash() {
        val activity = firstRun()
        activity.findViewById<View>(R.id.popup_not_now_con).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.request_permission_popup_con).visibility)
        // the host's window never becomes visible, so Lottie holds the play until it would
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash_lottie).visibility)
        assertEquals(View.VISIBLE, webViewOf(activity).visibility)
        // Choosing Not now must not request any permission.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun firstRunDoneAsksLocationThenNotificationsThenSendsPushAgreement() {
        // The device starts with both agreements off, so the final wait proves the push agreement
        // was sent after notifications were granted.
        api.devices["token-1"] = ApiServer.Device("aos", "phone", "token-1", false, false)
        storeFcmToken("token-1")
        val activity = firstRun()
        activity.findViewById<View>(R.id.popup_done_con).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.request_permission_popup_con).visibility)

        val location = shadowOf(activity).lastRequestedPermission
        assertEquals(Common().LOCATION_PERMISSION_REQUESTCODE, location.requestCode)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in location.requestedPermissions)
        // Robolectric does not answer permission requests, so results are fed in by hand. Denying
        // location must still lead on to the notification request.
        activity.onRequestPermissionsResult(location.requestCode, location.requestedPermissions,
            IntArray(location.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val notifications = shadowOf(activity).lastRequestedPermission
        assertEquals(5000, notifications.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), notifications.requestedPermissions)
        // Granting in the shadow first makes checkSelfPermission agree with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(5000, notifications.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("the push agreement") { api.devices.getValue("token-1").pushAgree }
    }

    private fun pressBack(activity: MainActivity) = activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun backOnBaseUrlExitsOnlyOnSecondPressWithinTwoSeconds() {
        val activity = launchMain().get()
        waitFor("the base URL") { loadedUrl(webViewOf(activity)) != null }
        pressBack(activity)
        // The first back on the base URL only shows the toast.
        assertEquals("Press back again to exit!", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Advancing 2100 ms passes the two-second window, so the next press counts as a first
        // press again. Only the press right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        pressBack(activity)
        assertFalse(activity.isFinishing)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backFromReviewCompleteGoesToBaseUrlThenWebViewHistoryThenFinishes() {
        val activity = launchMain().get()
        val webView = webViewOf(activity)
        waitFor("the base URL") { loadedUrl(webView) != null }
        // From the review-complete page, back is expected to load the base URL rather than go back
        // in history.
        webView.loadUrl("http://localhost:3000/review/complete?id=1")
        pressBack(activity)
        assertEquals("http://localhost:3000/", loadedUrl(webView))

        webView.loadUrl("http://localhost:3000/orders")
        // setCanGoBack fakes WebView history. With history, back calls goBack once; without it,
        // back finishes the activity.
        shadowOf(webView).setCanGoBack(true)
        pressBack(activity)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    /**
     * Records the allow flag the WebChromeClient hands to the geolocation callback. Null means no
     * answer yet.
     */
    private class PromptAnswer : GeolocationPermissions.Callback {
        var allowed: Boolean? = null
        override fun invoke(origin: String?, allow: Boolean, retain: Boolean) { allowed = allow }
    }

    @Test
    fun webGeolocationPromptIsGrantedAtOnceWhenPermissionIsHeld() {
        // With fine location already held, the prompt is expected to be answered at once with
        // allow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launchMain().get()
        waitFor("the base URL") { loadedUrl(webViewOf(activity)) != null }
        val answer = PromptAnswer()
        shadowOf(webViewOf(activity)).webChromeClient.onGeolocationPermissionsShowPrompt("http://localhost:3000", answer)
        assertEquals(true, answer.allowed)
    }

    @Test
    fun webGeolocationPromptAsksAndHandsTheAnswerToThePage() {
        val activity = launchMain().get()
        waitFor("the base URL") { loadedUrl(webViewOf(activity)) != null }
        val answer = PromptAnswer()
        shadowOf(webViewOf(activity)).webChromeClient.onGeolocationPermissionsShowPrompt("http://localhost:3000", answer)
        // Without the permission, the answer is held back and a runtime request goes out with code
        // 100. The callback fires only once that permission result arrives.
        assertNull(answer.allowed)
        assertEquals(100, shadowOf(activity).lastRequestedPermission.requestCode)

        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, answer.allowed)
    }

    @Test
    fun losingTheNetworkShowsOfflineToast() {
        launchMain()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered network callback is told the network was lost. Idling the looper
        // delivers the posted value, which shows the toast.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }
}
