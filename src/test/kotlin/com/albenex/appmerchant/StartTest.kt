/*
 * Checks a plain launch of MainActivity. It must load the base URL with the app's headers,
 * including the stored FCM token, and turn off WebView contents debugging. DebuggingShadow
 * replaces the static setWebContentsDebuggingEnabled so the test can read back the last value
 * passed to it.
 */
package com.albenex.appmerchant

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The shadow is installed only for the tests in this class.
 */
@Config(shadows = [StartTest.DebuggingShadow::class])
class StartTest : AppTestBase() {
    /** Keeps what the app last asked of WebView.setWebContentsDebuggingEnabled. */
    @Implements(WebView::class)
    class DebuggingShadow : ShadowWebView() {
        companion object {
            /**
             * This stays null if the app never calls the method, and then the final assertion
             * fails.
             */
            var debugging: Boolean? = null

            @JvmStatic @Implementation(methodName = "setWebContentsDebuggingEnabled")
            fun recordDebugging(enabled: Boolean) { debugging = enabled }
        }
    }

    @Test
    fun launcherLoadsBaseUrlWithAppHeaders() {
        storeFcmToken("token-1")
        val activity = launchMain().get()
        val webView = webViewOf(activity)
        waitFor("the base URL") { loadedUrl(webView) != null }

        assertEquals("http://localhost:3000/", loadedUrl(webView))
        val headers = org.robolectric.Shadows.shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals("aos", headers["App-OS"])
        assertEquals("35", headers["App-OS-Version"])
        assertEquals("1.0.0", headers["App-Version"])
        assertEquals("token-1", headers["App-Device-Token"])
        // The app is not debuggable, so its pages can't be inspected over USB.
        assertEquals(false, DebuggingShadow.debugging)
    }
}
