/*
 * Holds one biometric prompt at a time in shared lateinit fields. setAuthenticate binds the prompt
 * and its callback to an activity and a WebView, and goAuthenticate later shows it on the UI
 * thread. setAuthenticate must therefore run first, and calling it again replaces the activity,
 * the prompt and the target page.
 */
package com.albenex.appmerchant.Common

import android.webkit.WebView
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.albenex.appmerchant.R

/**
 * The biometric check the page asks for with triggerNativeAuth; the outcome goes back to the page
 * as webviewNativeAuthData('true'|'false').
 */
object BiometricPromptUtils {
    private const val LOG_TAG = "BiometricPromptUtils"
    private lateinit var activity: FragmentActivity
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    fun setAuthenticate(activity: FragmentActivity, webView: WebView) {
        this.activity = activity
        // onAuthenticationFailed is not overridden, so a rejected attempt sends nothing; the page
        // hears only the final success or error.
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                sendResult(webView, true)
            }

            // Pressing the negative button also arrives here as an error, so choosing the app
            // password reports 'false'.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Utils.LogHelper(LOG_TAG, "@@ onAuthenticationError == ? $errorCode $errString")
                sendResult(webView, false)
            }
        }
        biometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.prompt_info_title))
            .setSubtitle(activity.getString(R.string.prompt_info_subtitle))
            .setDescription(activity.getString(R.string.prompt_info_description))
            .setNegativeButtonText(activity.getString(R.string.prompt_info_use_app_password))
            .build()
    }

    fun goAuthenticate() {
        activity.runOnUiThread { biometricPrompt.authenticate(promptInfo) }
    }

    private fun sendResult(webView: WebView, success: Boolean) {
        // The boolean becomes the text true or false inside single quotes, so the page receives a
        // string rather than a boolean.
        webView.evaluateJavascript("javascript:webviewNativeAuthData('$success')", null)
    }
}
