/*
 * Checks both ways SubWebViewActivity is opened. With title and url extras it shows the title bar,
 * loads the base URL plus the relative path, and finishes when the back arrow is clicked. Opened
 * through the bridge's openWebViewPopup with a JSON link, it hides the title bar and loads that
 * link.
 */
package com.albenex.appmerchant

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.albenex.appmerchant.Views.SubWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SubWebViewTest : AppTestBase() {
    @Test
    fun titledPageLoadsBaseUrlPlusPathAndBackArrowCloses() {
        val intent = Intent(context, SubWebViewActivity::class.java)
            .putExtra("title", "Terms of Use").putExtra("url", "my/settings/terms")
        // setup() takes the activity through create, start and resume, so the URL has loaded
        // before the asserts run.
        val activity = Robolectric.buildActivity(SubWebViewActivity::class.java, intent).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.title_con).visibility)
        assertEquals("Terms of Use", activity.findViewById<TextView>(R.id.navi_bar_title_text).text.toString())
        val webView = activity.findViewById<WebView>(R.id.sub_webView_content)
        assertEquals("http://localhost:3000/my/settings/terms", shadowOf(webView).lastLoadedUrl)

        activity.findViewById<View>(R.id.navi_bar_back_img).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgePopupHasNoTitleBarAndDropsLeadingSlash() {
        val main = launchMain().get()
        // The link starts with a slash, yet the expected URL has one slash after the port, so the
        // leading slash must be dropped when it is joined to the base URL.
        callBridge(main) { openWebViewPopup("""{"link":"/orders/1"}""") }
        val popup = startedActivity(main, SubWebViewActivity::class.java).get()

        assertEquals(View.GONE, popup.findViewById<View>(R.id.title_con).visibility)
        val webView = popup.findViewById<WebView>(R.id.sub_webView_content)
        assertEquals("http://localhost:3000/orders/1", shadowOf(webView).lastLoadedUrl)
    }
}
