/*
 * Tests that a push message and a browsable deep link each lead MainActivity's WebView to a path
 * under the local base URL. receivePush hands a notification bundle straight to the messaging
 * service, checks the one posted notification's text, channel, icon and colour, and returns the
 * intent its tap would fire. The push tests then deliver that intent to a running MainActivity
 * through newIntent. openDeepLink resolves a VIEW intent through the package manager, runs
 * SplashActivity with it, and follows the MainActivity it starts until a page has loaded.
 */
package com.albenex.appmerchant

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Service.MyFirebaseMessagingService
import com.albenex.appmerchant.Views.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushAndDeepLinkTest : AppTestBase() {
    private fun receivePush(link: String?): Intent {
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Order update")
            putString("gcm.n.body", "Your order is ready")
            // The link key is put only when given, so receivePush(null) models a push that carries
            // no link.
            if (link != null) putString("link", link)
        }
        // Robolectric builds the service so it has a context, and onMessageReceived is called
        // directly rather than through Firebase delivery.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundle))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification is posted, so when a test calls
        // receivePush twice, the second push must still leave only one notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Order update", shadowOf(notification).contentTitle.toString())
        assertEquals("Your order is ready", shadowOf(notification).contentText.toString())
        assertEquals("fcm_albenex_channel", notification.channelId)
        assertEquals(R.drawable.ic_notiiaction, notification.smallIcon.resId)
        assertEquals(ContextCompat.getColor(context, R.color.main_color), notification.color)
        // savedIntent is the intent inside the notification's PendingIntent; the tests deliver it
        // themselves instead of tapping.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun tappingPushLoadsItsLinkInMainActivity() {
        val controller = launchMain()
        val webView = webViewOf(controller.get())
        // Waiting for the first load keeps a late base-URL load from being mistaken for the push's
        // load.
        waitFor("the base URL") { loadedUrl(webView) != null }

        val tap = receivePush("/orders/1")
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Delivers the tap to the activity already running, through onNewIntent, instead of
        // creating a new one.
        controller.newIntent(tap)
        assertEquals("http://localhost:3000/orders/1", loadedUrl(webView))
        // The load made for the push must carry the same App-OS header as the launch load.
        assertEquals("aos", shadowOf(webView).lastAdditionalHttpHeaders["App-OS"])
    }

    @Test
    fun pushLinkNeverLeavesTheBaseOriginAndNoLinkOpensNothing() {
        val controller = launchMain()
        val webView = webViewOf(controller.get())
        waitFor("the base URL") { loadedUrl(webView) != null }

        controller.newIntent(receivePush(null))
        // With no link the WebView stays on the base URL; the check cannot tell a reload of it
        // from no load at all.
        assertEquals("http://localhost:3000/", loadedUrl(webView))
        controller.newIntent(receivePush("https://other.example.com/x"))
        // Only the host is checked, so an outside link may be rewritten to any path as long as it
        // stays on localhost.
        assertEquals("localhost", Uri.parse(loadedUrl(webView)).host)
    }

    private fun openDeepLink(uri: String): MainActivity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The !! fails the test if no activity takes the appmerchant VIEW intent.
        val resolved = context.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, resolved.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, view.setClassName(context, resolved.name)).setup().get()
        assertTrue(splash.isFinishing)
        // The PREF_ISFIRST_KEY flag is set after the splash has finished but before MainActivity
        // is built from the intent it started.
        prefs.setBoolean(Common().PREF_ISFIRST_KEY, true)
        val main = startedActivity(splash, MainActivity::class.java).get()
        val webView = webViewOf(main)
        waitFor("a page") { loadedUrl(webView) != null }
        return main
    }

    @Test
    fun deepLinkOpensMainActivityOnItsPath() {
        val main = openDeepLink("appmerchant://open?link=/orders/2")
        assertEquals("http://localhost:3000/orders/2", loadedUrl(webViewOf(main)))
        // After a deep link the splash animation view in MainActivity must be hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.splash_lottie).visibility)
    }

    @Test
    fun deepLinkWithoutLinkLoadsBaseUrl() {
        assertEquals("http://localhost:3000/", loadedUrl(webViewOf(openDeepLink("appmerchant://open"))))
    }
}
