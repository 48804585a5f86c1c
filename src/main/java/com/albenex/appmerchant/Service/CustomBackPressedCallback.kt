/*
 * Decides what back does on the WebView screen. On the main page, two presses within two seconds
 * are needed to exit. On a review-complete page, back loads the main page. Elsewhere it steps back
 * through WebView history, and it exits once no history remains.
 */
package com.albenex.appmerchant.Service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback

import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.Utils

class CustomBackPressedCallback(
    private val context: Context,
    private val webBridge: WebAppInterface,
    private val webView: WebView,
    private val finishAction: () -> Unit
) : OnBackPressedCallback(true) {

    private var backPressedOnce = false
    private val LOG_TAG = "CustomBackPressedCallback"

    private val handler = Handler(Looper.getMainLooper()) // ✅ Handler 하나만 사용

    override fun handleOnBackPressed() {
        // A null URL becomes empty, which matches neither the main URL nor the review path and
        // falls through to the history check.
        val currentUrl = webView.url ?: ""

        Utils.LogHelper(LOG_TAG, "Current URL: $currentUrl")

        val mainUrl = if (Common().isDev()) Common().BASE_URL_WEBVIEW_DEV else Common().BASE_URL_WEBVIEW

        // 1️⃣ 현재 URL이 메인이면 → 종료 2번 체크
        if (currentUrl == mainUrl) {
            if (backPressedOnce) {
                // Disabling before finishAction stops this callback from intercepting any later
                // back dispatch.
                isEnabled = false
                finishAction()
            } else {
                backPressedOnce = true
                Toast.makeText(context, "Press back again to exit!", Toast.LENGTH_SHORT).show()

                // Resets the flag after 2000 ms, so a second press later than that only shows the
                // toast again.
                handler.postDelayed({
                    backPressedOnce = false
                }, 2000)
            }
        } else if (currentUrl.contains("/review/complete?")) {
            // 2️⃣ 현재 URL이 리뷰 완료 URL이면 → 메인으로 이동
            webView.loadUrl(mainUrl)
        } else if (webView.canGoBack()) {
            // 3️⃣ WebView에서 뒤로 갈 수 있으면
            webView.goBack()
        } else {
            // 4️⃣ WebView에서도 뒤로 갈 곳 없으면 → 종료
            isEnabled = false
            finishAction()
        }
    }
}
