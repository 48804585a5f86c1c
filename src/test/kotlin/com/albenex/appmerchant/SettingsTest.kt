/*
 * Drives SettingView against the local API replacement. Before each test, device token-1 is
 * registered with push on and promotion off, and the app stores the same token. openSettings then
 * opens settings through MainActivity's JavaScript bridge and waits for the device info to be
 * fetched. Clicking a row shows a shared confirm popup: done sends a PUT with one flag flipped,
 * cancel sends nothing, and the switches then follow the server. When notifications are not
 * allowed at system level, the push row opens the app's system settings page instead of the popup.
 */
package com.albenex.appmerchant

import android.Manifest
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import apiserver.ApiServer
import com.albenex.appmerchant.Views.SettingView
import com.albenex.appmerchant.Views.SubWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTestBase() {
    @Before
    fun knownDevice() {
        // The arguments are os, deviceName, deviceToken, pushAgree = true and promoPushAgree =
        // false; the switch assertions below depend on these two flags.
        api.devices["token-1"] = ApiServer.Device("aos", "phone", "token-1", true, false)
        // The app sends this stored token as deviceToken, so its GET and PUT find the record
        // above.
        storeFcmToken("token-1")
    }

    private fun openSettings(notificationsAllowed: Boolean = true): SettingView {
        // POST_NOTIFICATIONS is granted only on request; without it the app sees notifications as
        // turned off.
        if (notificationsAllowed) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = launchMain().get()
        callBridge(main) { openSettings("") }
        val settings = startedActivity(main, SettingView::class.java).get()
        // Waits for at least two GETs of device info in all, counting any made before settings
        // opened, so the switches already show the server's flags.
        waitFor("the device info") { api.requests.count { it == "GET /account/device-info" } >= 2 }
        return settings
    }

    private fun SettingView.switch(id: Int) = findViewById<Switch>(id)

    @Test
    fun showsServerFlagsAndFlipsPushThroughThePopup() {
        val settings = openSettings()
        assertTrue(settings.switch(R.id.pushNoti_switch).isChecked)
        assertFalse(settings.switch(R.id.special_switch).isChecked)
        // The label is the first child of the switch's grandparent. A positive width shows the
        // layout did not squeeze it to nothing.
        val pushLabel = (settings.switch(R.id.pushNoti_switch).parent.parent as ViewGroup).getChildAt(0)
        assertTrue("push label width ${pushLabel.width}", pushLabel.width > 0)
        assertEquals("V.1.0.0 (Latest)", settings.findViewById<TextView>(R.id.version_txt).text.toString())

        settings.findViewById<View>(R.id.push_button).performClick()
        assertEquals("Do you want to turn off all push notifications?",
            settings.findViewById<TextView>(R.id.popup_setting_content).text.toString())
        settings.findViewById<View>(R.id.popup_setting_done).performClick()
        // The server record and the switch both change asynchronously after done is clicked, so
        // each is polled separately.
        waitFor("the PUT") { !api.devices.getValue("token-1").pushAgree }
        waitFor("the switch") { !settings.switch(R.id.pushNoti_switch).isChecked }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.popup_setting_layout).visibility)
    }

    @Test
    fun promotionOkSendsFlippedValueAndCancelSendsNothing() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.special_button).performClick()
        settings.findViewById<View>(R.id.popup_setting_cancel).performClick()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.popup_setting_layout).visibility)
        // Nothing is expected to happen here, so there is no event to wait for; a fixed pause is
        // used, and a PUT sent later than 200 ms would go unnoticed.
        Thread.sleep(200)
        assertFalse(api.requests.contains("PUT /account/device-info"))

        settings.findViewById<View>(R.id.special_button).performClick()
        settings.findViewById<View>(R.id.popup_setting_done).performClick()
        waitFor("the PUT") { api.devices.getValue("token-1").promoPushAgree }
        // The PUT carries both flags, and push must stay true, so only the promotion flag was
        // flipped.
        assertTrue(api.devices.getValue("token-1").pushAgree)
        waitFor("the switch") { settings.switch(R.id.special_switch).isChecked }
    }

    @Test
    fun pushRowOpensAppSettingsWhenNotificationsAreOffAtSystemLevel() {
        val settings = openSettings(notificationsAllowed = false)
        settings.findViewById<View>(R.id.push_button).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The settings URI must name this app's own package.
        assertEquals("package:com.albenex.appmerchant", intent.dataString)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.popup_setting_layout).visibility)
    }

    @Test
    fun termsAndPrivacyOpenTheSubWebView() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.terms_con).performClick()
        var intent = shadowOf(settings).nextStartedActivity
        assertEquals(SubWebViewActivity::class.java.name, intent.component?.className)
        // Comparing pairs checks both extras in one assertion; the url is a path relative to the
        // base URL.
        assertEquals("Terms of Use" to "my/settings/terms", intent.getStringExtra("title") to intent.getStringExtra("url"))
        settings.findViewById<View>(R.id.privacy_con).performClick()
        intent = shadowOf(settings).nextStartedActivity
        assertEquals("Privacy Policy" to "my/settings/privacy", intent.getStringExtra("title") to intent.getStringExtra("url"))
    }
}
