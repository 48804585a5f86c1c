/*
 * Hosts the app's main WebView and wires device checks, deep links, login, payment and permission
 * results into it. onCreate blocks rooted devices, takes a link from the intent's "link" extra or
 * the data URI's "link" query, and calls init only when the view model's update check reports no
 * required update. init builds the splash, the first-run popup, the WebView settings, the
 * JavaScript bridge, back handling and bottom margins, then loads the base URL or the link.
 * CommonWebViewClient forwards page events to an optional WebViewListener, and onNewIntent loads
 * later links only if they stay on the base URL's origin. isSplashShow is cleared when a link
 * arrives, and it decides both whether the splash plays and whether onPageFinished shows the
 * WebView.
 */
package com.albenex.appmerchant

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.airbnb.lottie.LottieAnimationView
import com.facebook.CallbackManager
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.firebase.auth.FirebaseAuth
import com.albenex.appmerchant.Common.BiometricPromptUtils
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.GoogleLoginManager
import com.albenex.appmerchant.Common.PreferenceUtil
import com.albenex.appmerchant.Common.RootDetection
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.Service.CommonChromeClient
import com.albenex.appmerchant.Service.CustomBackPressedCallback
import com.albenex.appmerchant.Service.LocationPermissionHelper
import com.albenex.appmerchant.Service.WebAppInterface
import com.albenex.appmerchant.Views.BaseViewActivity
import org.json.JSONObject

class MainActivity : BaseViewActivity() {
    private val LOG_TAG = "MainActivity"

    /**
     * onRequestPermissionsResult treats this code as the device-info permission; a grant in the
     * first slot calls putDeviceInfo(this, true, false).
     */
    private val PERMISSION_REQUEST_CODE = 5000

    // UI
    private var linkUrl = ""

    /**
     * Assigned only on the non-rooted path of onCreate, so on a rooted device it stays
     * uninitialized; onSaveInstanceState and onRestoreInstanceState check isInitialized for that
     * reason.
     */
    private lateinit var webView: WebView

    /**
     * Assigned in init, so it exists only after the update check has passed.
     */
    private lateinit var splashLottie: LottieAnimationView

    /**
     * Permission popup shown by init while the first-run flag is not yet set; both popup buttons
     * hide it again.
     */
    private lateinit var requestPopup: RelativeLayout
    private lateinit var notNowCon: RelativeLayout
    private lateinit var doneCon: RelativeLayout

    // BackPress
    private val handler = Handler(Looper.getMainLooper())
    private var backPressedOnce = false // 버튼 처리를 위한 변수
    private val backPressRunnable = Runnable { backPressedOnce = false }

    // Authentication
    private lateinit var auth: FirebaseAuth
    /**
     * Rebuilt from mainViewModel.getHeaderData right before each loadUrl in init and onNewIntent,
     * so every load sends the current values.
     */
    private lateinit var header: HashMap<String, String> // Header 정보를 담은 HashMap

    /**
     * onActivityResult matches this code to parse a PaymentData result.
     */
    val LOAD_PAYMENT_DATA_REQUEST_CODE = 10000
    /**
     * Created in init and shared with the page as window.android and with
     * CustomBackPressedCallback, so both reach the same bridge instance.
     */
    private lateinit var webBridge: WebAppInterface

    // 스플래시 처리
    private var isSplashShow = true
    // 업데이트
    private var appVersion = ""
    private var isNeedUpdate = false

    // FBLogin
    private lateinit var callbackManager: CallbackManager

    /**
     * Single slot that stays null until setWebViewListener is called; a later call replaces the
     * earlier listener.
     */
    private var mWebViewListener: WebViewListener? = null

    /**
     * Each override calls the platform behaviour and the listener. The listener only observes,
     * because none of its methods return a value the client uses.
     */
    inner class CommonWebViewClient : WebViewClient() {
        /**
         * The background is painted white and a hardware layer is set before any content arrives,
         * so a new page starts on white.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Utils.LogHelper("MainActivity", "@@ onPageStarted")
            if(view != null) {
                view.setBackgroundColor(Color.WHITE)
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }

            if(mWebViewListener != null) {
                mWebViewListener?.onPageStarted(url, favicon)
            }
        }

        /**
         * The listener hears the finish before visibility changes and cookies are saved. While the
         * splash is active, visibility is left to the splash animation or the popup buttons.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if(mWebViewListener != null) {
                mWebViewListener?.onPageFinished(url)
            }

            Utils.LogHelper("MainActivity", "@@ onPageFinished")

            if(!isSplashShow && view != null) {
                view.visibility = View.VISIBLE
            }

            // Runs on every finished page, including redirects and links loaded later through
            // onNewIntent.
            Utils.saveCookies(this@MainActivity)
            super.onPageFinished(view, url)
        }
        
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)

            if(mWebViewListener != null) {
                mWebViewListener?.onLoadResource(url)
            }
        }

        /**
         * The return value always comes from super, so a listener cannot cancel or redirect a
         * navigation.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            if(mWebViewListener != null) {
                mWebViewListener?.shouldOverrideUrlLoading(request)
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Forwards the request and error to the listener after the default handling.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            if(mWebViewListener != null) {
                mWebViewListener?.onReceivedError(request, error)
            }
        }
    }

    /**
     * Mirrors five WebViewClient callbacks without the WebView argument; every method returns
     * Unit.
     */
    interface WebViewListener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onLoadResource(url: String?)
        fun shouldOverrideUrlLoading(request: WebResourceRequest?)
        fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Check if the device is rooted
        val isRooted = RootDetection.isDeviceRooted
        // The rooted branch only shows the exit dialog. Nothing else is set up, so webView,
        // callbackManager and the update check are never touched.
        if (isRooted) {
            Log.d(LOG_TAG, "Device is rooted!")

            // Handle rooted device (e.g., show warning message, restrict functionality)
            showRootedDeviceWarningAndExit()
        } else {
            Log.d(LOG_TAG, "Device is secure!")

            // Continue with normal flow
            Utils.LogHelper(LOG_TAG, "@@ onCreate init")

            // Content is drawn behind the system bars; the insets listener installed in init puts
            // back a bottom margin for the navigation bar or keyboard.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // FaceBookLogin ----
            callbackManager = CallbackManager.Factory.create()
            // The same callbackManager receives the login results forwarded in onActivityResult,
            // so it must exist before any login starts.
            mainViewModel.setCallbackManager(callbackManager)
            // -----

            webView = findViewById(R.id.main_webView)

            val currentAppVersion = Utils.getCurrentAppVersion(this)

            Utils.LogHelper(LOG_TAG, "@@ appversion == ? $currentAppVersion")

            // This local is what init receives; the field with the same name is not written here.
            var linkUrl = ""
            // link from Intent extra or from the scheme query
            val extras = intent.extras
            if (extras != null) {
                Utils.LogHelper(LOG_TAG, "@@ intent.extra in link == ? $extras")
                val link = extras.get("link")
                if (link != null) {
                    linkUrl = link.toString()
                }
            }

            // A data URI overrides the extra even when it has no "link" query. For example, extra
            // "/a" plus a URI without that query leaves linkUrl as "", so the splash still shows.
            val data: Uri? = intent.data
            if (data != null) {
                val scheme = data.scheme
                val host = data.host
                val path = data.path

                Utils.LogHelper(
                    LOG_TAG,
                    "@@ scheme == ? $scheme , host == ? $host , path == ? $path"
                )

                // 쿼리 파라미터 추출
                val link = data.getQueryParameter("link") ?: ""
                Utils.LogHelper(LOG_TAG, "@@ link == ? $link")
                linkUrl = link
                Utils.LogHelper(LOG_TAG, "@@ linkUrl 11 == ? $linkUrl")
            }

            // A link skips the splash: init hides it, and onPageFinished makes the WebView
            // visible.
            if (linkUrl.isNotEmpty()) {
                isSplashShow = false
                linkUrl = Utils.removeFirstChar(linkUrl)
            }

            Utils.LogHelper(LOG_TAG, "@@ linkUrl 22 == ? $linkUrl")

            // check update
            mainViewModel.checkIfUpdateRequired(this) { isUpdateRequired ->
                // 업데이트가 필요할 경우 알림 표시
                Utils.LogHelper(LOG_TAG, "@@ isUpdateRequired == ? $isUpdateRequired")
                if (isUpdateRequired) {
                    mainViewModel.showSystemPopup(this)
                } else {
                    // 업데이트 필요 없을 경우 main logic 실행
                    Utils.LogHelper(LOG_TAG, "@@ linkUrl else in == ? $linkUrl")
                    init(linkUrl)
                }
            }

            // 상태 표시줄 아이콘 색상 설정
            val windowInsetsController =
                WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = true
            // true = 상태 표시줄 아이콘 어두운 색
            val deviceModel = Utils.getDeviceModel()
            Utils.LogHelper(LOG_TAG, "@@ deviceModel == ? $deviceModel")
        }
    }

    /**
     * The dialog cannot be cancelled, so its single button, which finishes the activity, is the
     * only way out.
     */
    private fun showRootedDeviceWarningAndExit() {
        AlertDialog.Builder(this)
            .setTitle("Security Warning")
            .setMessage("This app cannot be used on devices that have been rooted.")
            .setCancelable(false)
            .setPositiveButton("Exit") { _, _ ->
                // Exit the app
                finish()
            }
            .show()
    }


    // 살아있는 mainactivity의 webview load 로 처리
    override fun onNewIntent(intent: Intent) {
        // Unlike onCreate, this reads the "url" extra only and ignores the data URI and the "link"
        // extra.
        super.onNewIntent(intent)
        Utils.LogHelper(LOG_TAG, "@@ onNewIntent init")
        var linkString = intent.extras?.getString("url") ?: ""
        Utils.LogHelper(LOG_TAG, "@@ linkString == ? $linkString")

        if (linkString.isEmpty()) {
            return
        } else {
            linkString = Utils.removeFirstChar(linkString)
            if (linkString.isNotEmpty()) {
                val fullUrl = Utils.getBaseWebViewURL() + linkString
                if (!isBaseWebViewOrigin(fullUrl)) {
                    Log.w(LOG_TAG, "@@ link outside base origin ignored")
                    return
                }
                // Refreshed before the load so the request carries the current header values.
                header = mainViewModel.getHeaderData(this)

                // The splash path may have left the WebView INVISIBLE, so it is shown before
                // loading.
                webView.visibility = View.VISIBLE
                Log.w(LOG_TAG, "@@##!! linkString.isNotEmpty() in loadUrl")
                webView.loadUrl(fullUrl, header)
            }
        }
    }

    private fun isBaseWebViewOrigin(url: String): Boolean {
        val base = Uri.parse(Utils.getBaseWebViewURL())
        val target = Uri.parse(url)
        return target.scheme != null && target.host != null &&
                target.scheme.equals(base.scheme, ignoreCase = true) &&
                target.host.equals(base.host, ignoreCase = true) &&
                target.port == base.port
    }

    private fun init(linkString: String) {
        appVersion = Utils.getCurrentAppVersion(this)

        Utils.LogHelper(LOG_TAG, "@@ appVersion == ? $appVersion")
        Utils.LogHelper(LOG_TAG, "@@##!! init in linkUrl == ? $linkString")

        val preferenceUtil =PreferenceUtil(this)
        // Both popup buttons set this flag to true; until then init shows the permission popup.
        val isFirst: Boolean = preferenceUtil.getBoolean(Common().PREF_ISFIRST_KEY)


        splashLottie = findViewById(R.id.splash_lottie)
        Log.e(LOG_TAG, "@@ isZFlipDevice == ? ${Utils.isZFlipDevice()}")
        // The only difference is which raw animation the splash plays.
        if(Utils.isZFlipDevice()) {
            splashLottie.setAnimation(R.raw.zflip_splash)
        } else {
            splashLottie.setAnimation(R.raw.splash)
        }

        // init UI
        webView = findViewById(R.id.main_webView)

        // fetch FCM token if none is stored
        if (preferenceUtil.getString(Common().PREF_FCM_KEY, "").isEmpty()) {
            if(linkString.isEmpty()) {
                mainViewModel.getFCMToken(this, webView)
            } else {
                mainViewModel.getFCMToken(this)
            }
        } else {
            mainViewModel.fetchDeviceInfo(this)
        }

        Utils.LogHelper(LOG_TAG, "@@ isFirst == ? $isFirst , isSplashShow == ? $isSplashShow")

        // Three outcomes follow. With a link, the splash is gone. With no link and the flag set,
        // the WebView shows with the splash playing over it. With no link and the flag unset, the
        // WebView is hidden and the popup below waits for a button to start the splash.
        if(!isSplashShow) {
            splashLottie.visibility = View.GONE
        } else {
            if (isFirst) {
                Utils.LogHelper(LOG_TAG, "@@ splashLottie init")
                webView.visibility = View.VISIBLE
                splashLottie.visibility = View.VISIBLE
                splashLottie.playAnimation()
            } else {
                webView.visibility = View.INVISIBLE
            }
        }

        // When the animation ends, the WebView is revealed and the splash fades to transparent
        // over 1500 ms, then becomes GONE so it no longer covers the page.
        splashLottie.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {
                Utils.LogHelper(LOG_TAG, "@@ onAnimationStart")
                findViewById<View>(R.id.empty_back).visibility = View.GONE
            }

            override fun onAnimationEnd(p0: Animator) {
                Utils.LogHelper(LOG_TAG, "@@ onAnimationEnd")
                webView.visibility = View.VISIBLE
                findViewById<View>(R.id.empty_back).visibility = View.GONE
                splashLottie.animate()
                    .alpha(0f) // Fade out to transparent
                    .setDuration(1500)
                    .withEndAction {
                        splashLottie.visibility = View.GONE
                    }
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })

        requestPopup = findViewById(R.id.request_permission_popup_con)

        Utils.LogHelper(LOG_TAG, "@@ isFirst == ? $isFirst")
        // The popup appears on top of the invisible WebView, and empty_back is hidden so it does
        // not sit behind the popup.
        if (!isFirst) {
            requestPopup.visibility = View.VISIBLE
            findViewById<View>(R.id.empty_back).visibility = View.GONE

            mainViewModel.getFCMToken(this)
        }

        notNowCon = findViewById(R.id.popup_not_now_con)
        // Both buttons store the flag, so the popup never returns, then reveal the WebView and
        // start the splash.
        notNowCon.setOnClickListener {
            preferenceUtil.setBoolean(Common().PREF_ISFIRST_KEY, true)
            requestPopup.visibility = View.GONE
            webView.visibility = View.VISIBLE

            splashLottie.visibility = View.VISIBLE
            splashLottie.playAnimation()
        }

        doneCon = findViewById(R.id.popup_done_con)
        doneCon.setOnClickListener {
            preferenceUtil.setBoolean(Common().PREF_ISFIRST_KEY, true)
            requestPopup.visibility = View.GONE
            webView.visibility = View.VISIBLE

            splashLottie.visibility = View.VISIBLE
            splashLottie.playAnimation()

            Utils.LogHelper(LOG_TAG, "@@ done click")
            // Only this button asks for fine location; its result is handled in
            // onRequestPermissionsResult.
            LocationPermissionHelper.requestFineLocationPermission(this)
        }

        auth = FirebaseAuth.getInstance()

        // WebView 설정
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.webViewClient = CommonWebViewClient()
        // CommonChromeClient keeps lastOrigin and lastCallback, which onRequestPermissionsResult
        // later answers and clears.
        webView.webChromeClient = CommonChromeClient(this)

        // Inspector Debug: debuggable builds only
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // Authoriozation header info
        header = mainViewModel.getHeaderData(this)

        Utils.LogHelper(LOG_TAG, "@@ headers == ? $header")


        webBridge = WebAppInterface(this, webView, mainViewModel, null)
        // Registered before the first loadUrl, so the first page already sees window.android.
        webView.addJavascriptInterface(webBridge, "android")

        // Back press handling
        val backCustom = CustomBackPressedCallback(this, webBridge, webView) {
            finish()
        }

        onBackPressedDispatcher.addCallback(this, backCustom)


        // Loading waits for the cookie step and then runs inside the callback. An invalid link
        // here falls back to the base URL, whereas onNewIntent drops it.
        Utils.loadCookiesAndThenLoadUrl(this, webView, Utils.getBaseWebViewURL()) {
            findViewById<View>(R.id.empty_back).visibility = View.GONE

            if(linkString.isNotEmpty() && isBaseWebViewOrigin(Utils.getBaseWebViewURL() + linkString)) {
                val fullUrl = Utils.getBaseWebViewURL() + linkString

                Log.w(LOG_TAG, "@@##!! linkString.isNotEmpty() 22 in loadUrl")
                webView.loadUrl(fullUrl, header)
            } else {
                Log.w(LOG_TAG, "@@##!! linkString.isNotEmpty() else in loadUrl")
                val baseUrl = Utils.getBaseWebViewURL()
                webView.loadUrl(baseUrl, header)
            }
        }

        Utils.LogHelper(LOG_TAG, "@@ init in url == ? ${webView.url}")
        // Biometric Auth
        var canAuth = BiometricManager.from(this.applicationContext).canAuthenticate()
        Utils.LogHelper(LOG_TAG, "@@ canAuth == ? $canAuth")

        // Biometric setup receives the WebView so it can report back to the page.
        BiometricPromptUtils.setAuthenticate(this@MainActivity, webView)

        mainViewModel.setPayment(this)

        // GPS
        val isLocationUseString =
            if (LocationPermissionHelper.hasAccessFinePermission(this)) "true" else "false"

        Utils.LogHelper(LOG_TAG, "@@ isLocationUseString == ? $isLocationUseString")

        Utils.LogHelper(
            LOG_TAG, "@@ viewTest webView == ? ${webView.visibility} , " +
                   "lottie == ? ${splashLottie.visibility}"
       )

        val gestureMode = Utils.getNavigationMode(this)
        Utils.LogHelper(LOG_TAG, "@@ gesture mode == ? $gestureMode")

        val navigationContainerHeight = Utils.getNavigationBarHeight(this)
        // Values other than 2 take the branch labelled handle mode, where the margin comes from
        // the navigation bar height run through pxToDp. Mode 2 gets a fixed 10 dp. The insets
        // listener below replaces either margin whenever insets are dispatched.
        if(gestureMode != 2) {
            // HandleMode
            findViewById<View>(R.id.popup_bottom_empty_view).visibility = View.VISIBLE

            val webViewLayoutParams = webView.layoutParams as ViewGroup.MarginLayoutParams
            webViewLayoutParams.bottomMargin = Utils.pxToDp(navigationContainerHeight, this).toInt()
            webView.layoutParams = webViewLayoutParams
        } else {
            // gesture mode
            findViewById<View>(R.id.popup_bottom_empty_view).visibility = View.VISIBLE
            val webViewLayoutParams = webView.layoutParams as ViewGroup.MarginLayoutParams
            webViewLayoutParams.bottomMargin = Utils.dpToPx(10.0f)
            webView.layoutParams = webViewLayoutParams
        }


        val rootLayout = findViewById<RelativeLayout>(R.id.root_layout)

        if(rootLayout != null) {
            Utils.LogHelper(LOG_TAG, "@@ rootLayout is not null")
        } else {
            Utils.LogHelper(LOG_TAG, "@@ rootLayout is null")

        }

        Utils.LogHelper(LOG_TAG, "@@ bottom navi bar height == ${WindowInsetsCompat.Type.systemBars()}")

        // The bottom margin becomes the keyboard height while it is visible, otherwise the system
        // bar height. For example, a visible 800 px keyboard gives 800, and a hidden one with a 48
        // px bar gives 48. Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, { view, windowInset ->
            val navBarHeight = windowInset.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val imeHeight = windowInset.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val imeVisible = windowInset.isVisible(WindowInsetsCompat.Type.ime())

            Utils.LogHelper(LOG_TAG, "@@ imeVisible == $imeVisible , imeHeight == $imeHeight")
            Utils.LogHelper(LOG_TAG, "@@ navBarHeight == $navBarHeight")

            val webViewLayoutParams = webView.layoutParams as ViewGroup.MarginLayoutParams
            webViewLayoutParams.bottomMargin = if(imeVisible) imeHeight else navBarHeight
            webView.layoutParams = webViewLayoutParams

            WindowInsetsCompat.CONSUMED
        })

    }

    override fun onResume() {
        super.onResume()
        PreferenceUtil(this).getString(Common().PREF_USER_ID_KEY, "")
    }

    override fun onStop() {
        Utils.LogHelper(LOG_TAG, "@@21 onStop init ")
        super.onStop()
    }

    override fun onPause() {
        Utils.LogHelper(LOG_TAG, "@@21 onPause init")
        super.onPause()
    }

    override fun onDestroy() {
        Utils.LogHelper(LOG_TAG, "@@21 onDestroy init")
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Three request codes are handled; any other code only reaches super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Utils.LogHelper(LOG_TAG, "@@ requestcode == ? $requestCode")

        if(requestCode == Common().LOCATION_PERMISSION_REQUESTCODE) {
            Utils.permissionCheck(this)
        } else if (requestCode == PERMISSION_REQUEST_CODE) {
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainViewModel.putDeviceInfo(this, true, false)
            }
        } else if(requestCode == CommonChromeClient.REQUEST_LOCATION_PERMISSION) {
            // WebView 위치 권한 동의 callback 으로 받기
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // The WebView geolocation request gets the grant result with retain set to false. Both
            // stored fields are then cleared so a later result cannot answer the same prompt
            // twice.
            CommonChromeClient.lastCallback?.invoke(CommonChromeClient.lastOrigin,
                granted,
                false)

            CommonChromeClient.lastOrigin = null
            CommonChromeClient.lastCallback = null

            Utils.LogHelper(LOG_TAG, "@@ webView reload ")
            // The page is reloaded so it can retry geolocation with the new permission state.
            webView.reload()
        }
    }

    /**
     * Replaces any earlier listener; CommonWebViewClient reads it on every callback.
     */
    fun setWebViewListener(webViewListener: WebViewListener) {
        mWebViewListener = webViewListener
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n" +
            "      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n" +
            "      contracts for common intents available in\n" +
            "      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n" +
            "      testing, and allow receiving results in separate, testable classes independent from your\n" +
            "      activity. Use\n" +
            "      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n" +
            "      with the appropriate {@link ActivityResultContract} and handling the result in the\n" +
            "      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Utils.LogHelper(LOG_TAG, "@@ requestCode == ? $requestCode , resultCode == ? $resultCode ")

        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            // Value passed in AutoResolveHelper
            Utils.LogHelper(LOG_TAG, "@@ resultCode == ? $resultCode")
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // RESULT_OK with null data does nothing. paymentData!! throws if getFromIntent
                    // returns null.
                    data?.let { intent ->
                        val paymentData = PaymentData.getFromIntent(intent)
                        Utils.LogHelper(LOG_TAG, "@@ paymentData 11 == ? $paymentData")
                        Utils.LogHelper(LOG_TAG, "@@ paymentData 22 == ? ${paymentData!!.toJson()}")

                        // The view model receives the WebView so it can report the payment result
                        // to the page.
                        mainViewModel.handlePaymentSuccess(paymentData, webView)

                        val token = paymentData.paymentMethodToken?.token
                        Utils.LogHelper(LOG_TAG, "@@ token == ? $token")
                    }
                }

                Activity.RESULT_CANCELED -> {
                    // Nothing to here normally - the user simply cancelled without selecting a
                    // payment method.
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    AutoResolveHelper.getStatusFromIntent(data)
                }
            }
        } else if (requestCode == GoogleLoginManager.RC_SIGN_IN) {
            GoogleLoginManager.handleActivityResult(requestCode, resultCode, data) { userProfileJson ->
                // Main 으로 전달 받은 userProfile 값을 webview 로 넘김
                Utils.LogHelper(LOG_TAG, "@@ userProfileJson on main == ? $userProfileJson")
                // JSONObject.quote turns the profile JSON into an escaped JavaScript string
                // literal, so the page function receives one string argument that it must parse
                // itself.
                webView.evaluateJavascript("javascript:webviewGoogleLoginData(${JSONObject.quote(userProfileJson)})", null)
            }
        } else if(requestCode == 64206) {
            // facebook login result
            Utils.LogHelper(LOG_TAG, "@@@ 64206 init")
            // Results under this code go to the callbackManager created in onCreate and already
            // handed to the view model.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }

        // super runs after the handling for every request code, including codes that are not
        // matched above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::webView.isInitialized) {
            // Guarded because webView is unassigned on rooted devices, where onCreate only shows
            // the exit dialog.
            webView.saveState(outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (::webView.isInitialized) {
            webView.restoreState(savedInstanceState)
        }
    }
}
