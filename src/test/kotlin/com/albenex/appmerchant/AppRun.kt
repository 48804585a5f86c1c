package com.albenex.appmerchant

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The README's run command: starts the app in its host from the launcher intent, as a first
 * start on a device, with the API replacement running; prints what the screen holds and writes
 * target/screen.png. (Not a test: surefire runs it only when named with -Dtest=AppRun.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun : AppTestBase() {
    @Test
    fun run() {
        val controller = launchMain(firstRun = true)
        val activity = controller.get()
        val webView = webViewOf(activity)
        waitFor("the first page") { loadedUrl(webView) != null || ShadowDialog.getLatestDialog() != null }
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        println("== App started: ${activity.javaClass.name}")
        println("WebView loaded: ${loadedUrl(webView)}")
        println("  headers: ${shadowOf(webView).lastAdditionalHttpHeaders}")
        val popup = activity.findViewById<View>(R.id.request_permission_popup_con)
        println("Permission popup: ${if (popup.visibility == View.VISIBLE) "shown" else "hidden"}")
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            println("Dialog: ${it.findViewById<TextView>(android.R.id.message)?.text}")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        println("API requests: ${api.requests}")

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }
}
