/*
 * Opens a web page in a WebView under an optional title bar. The title and path come from the
 * launching intent; the path loses one leading slash and is appended to Utils.getBaseWebViewURL().
 * JavaScript, DOM storage and geolocation are enabled, and the bottom margin depends on the
 * navigation mode that Utils reports.
 */
package com.albenex.appmerchant.Views

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.R
import com.albenex.appmerchant.Service.CommonChromeClient

class SubWebViewActivity : BaseViewActivity() {
    private val LOG_TAG = SubWebViewActivity::class.java.simpleName
    private lateinit var webView : WebView
    private lateinit var statusBarView : View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_web_view)

        statusBarView = findViewById(R.id.statusbar_margin)

        val title = intent.getStringExtra("title")
        // The url extra is required: the !! below throws NullPointerException if it is absent.
        var url = intent.getStringExtra("url")

        // strip a leading slash so the path joins the base URL cleanly
        val slashIndex = url!!.indexOf("/")
        Utils.LogHelper(LOG_TAG, "@@ a == ? $slashIndex")
        // Only one slash is removed: "/notice" becomes "notice", while "//notice" becomes
        // "/notice".
        if(slashIndex == 0) { url = url.substring(1)}
        Utils.LogHelper(LOG_TAG, "@@ url == ? $url")

        // Joined by plain concatenation with no separator added; with "notice" the result is
        // getBaseWebViewURL() followed directly by notice.
        var urlString = Utils.getBaseWebViewURL()+url
        Utils.LogHelper(LOG_TAG, "@@ title == ? $title")
        // A null or empty title hides the title_con container instead of showing an empty bar.
        if(title.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.title_con).visibility = RelativeLayout.GONE
        }else {
            findViewById<TextView>(R.id.navi_bar_title_text).text = title
        }

        findViewById<ImageView>(R.id.navi_bar_back_img).setOnClickListener {
            this.finish()
        }

        //webView설정
        webView = findViewById<WebView>(R.id.sub_webView_content)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Painting white at both start and finish keeps the background white while the page loads;
        // visibility is set to VISIBLE only in onPageFinished.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                view?.setBackgroundColor(Color.WHITE)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view?.setBackgroundColor(Color.WHITE)
                view?.visibility = View.VISIBLE
            }
        }
        webView.webChromeClient = CommonChromeClient(this)

        val gestureMode = Utils.getNavigationMode(this)
        Utils.LogHelper(LOG_TAG, "@@ gesture mode == ? $gestureMode")
        val navibarHeight = Utils.getNavigationBarHeight(this)
        Log.e(LOG_TAG, "@@ navibarHeight == ? $navibarHeight")
        // A mode value of 2 gets a 10dp bottom margin and any other value gets 48dp; the measured
        // navigation bar height is only logged.
        if(gestureMode != 2){
            Log.e(LOG_TAG, "@@ mode !2 init")
            // The cast throws ClassCastException unless the parent supplies MarginLayoutParams.
            val layoutParams = webView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = Utils.dpToPx(48f) // Set marginBottom to 48dp
            // Reassigning layoutParams is what requests a new layout, so the changed margin takes
            // effect.
            webView.layoutParams = layoutParams
            Log.d(LOG_TAG, "@@ marginBottom == ? " + Utils.pxToDp(navibarHeight, this).toInt())
        }else{
            val layoutParams = webView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = Utils.dpToPx(10f) // Set marginBottom to 10dp
            webView.layoutParams = layoutParams
        }

        //url 설정
        webView.loadUrl(urlString)

        Utils.LogHelper(LOG_TAG, "@@ title == ? $title , urlString == ? $urlString")
    }
}
