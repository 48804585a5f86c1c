package com.albenex.appmerchant

import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTestBase() {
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
    }
}
