package com.albenex.appmerchant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import apiserver.ApiServer
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.PreferenceUtil
import com.albenex.appmerchant.Service.WebAppInterface
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the API replacement from stubs/ on the dev base URL's port for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var api: ApiServer
    val context: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceUtil(context)

    open val requireVersion = "1.0.0"

    @Before
    fun startApi() {
        api = ApiServer(8089, "1.0.0", requireVersion).start()
    }

    @After
    fun stopApi() {
        api.stop()
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main looper until the condition holds (the API answers on other threads). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun storeFcmToken(token: String) = prefs.setString(Common().PREF_FCM_KEY, token)

    /** MainActivity as the launcher starts it, past the first-run popup unless asked. */
    fun launchMain(intent: Intent? = null, firstRun: Boolean = false): ActivityController<MainActivity> {
        if (!firstRun) prefs.setBoolean(Common().PREF_ISFIRST_KEY, true)
        val launch = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }

    fun webViewOf(activity: MainActivity): WebView = activity.findViewById(R.id.main_webView)

    fun loadedUrl(webView: WebView): String? = shadowOf(webView).lastLoadedUrl

    /** Calls the `android` bridge as the page does: on a background thread. */
    fun callBridge(activity: MainActivity, call: WebAppInterface.() -> Unit) {
        waitFor("the android bridge") { shadowOf(webViewOf(activity)).getJavascriptInterface("android") != null }
        val bridge = shadowOf(webViewOf(activity)).getJavascriptInterface("android") as WebAppInterface
        var failure: Throwable? = null
        val thread = Thread { try { bridge.call() } catch (e: Throwable) { failure = e } }
        thread.start()
        thread.join()
        failure?.let { throw it }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity that [from] started, created as the system would create it. */
    fun <T : Activity> startedActivity(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started $intent" }
        return Robolectric.buildActivity(type, intent).setup()
    }
}
