/*
 * The API is set to require version 1.10.0 while the app's versionName is 1.9.0. MainActivity must
 * then show an update popup and not load the WebView. The popup's positive button must open the
 * Play store listing for the app's package. At the end, the test calls the shared Retrofit client
 * directly.
 */
package com.albenex.appmerchant

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.albenex.appmerchant.Task.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class UpdateCheckTest : AppTestBase() {
    /**
     * Overrides the required version that the test base gives the API replacement for this class.
     */
    override val requireVersion = "1.10.0"

    @Test
    fun newerRequiredVersionShowsUpdatePopupThatOpensStore() {
        // Versions order by number: 1.10.0 is newer than 1.9.0.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.9.0"
        val activity = launchMain().get()
        waitFor("the update popup") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("To continue using the app, please update to the latest version.",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // A null loaded URL shows the page never loaded while the update is pending.
        assertNull(loadedUrl(webViewOf(activity)))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.albenex.appmerchant", store.dataString)

        // The shared client reaches the same API.
        assertEquals("1.10.0", RetrofitClient.instance.getNeedUpdateAppversion().execute().body()!!.data.requireVersion)
    }
}
