package com.albenex.appmerchant

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class UpdateCheckTest : AppTestBase() {
    override val requireVersion = "1.2.0"

    @Test
    fun newerRequiredVersionShowsUpdatePopupThatOpensStore() {
        val activity = launchMain().get()
        waitFor("the update popup") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("To continue using the app, please update to the latest version.",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(loadedUrl(webViewOf(activity)))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.albenex.appmerchant", store.dataString)
    }
}
