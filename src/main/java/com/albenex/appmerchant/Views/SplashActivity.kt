/*
 * Shows the splash layout and, only when launched with a data URI, forwards that URI to
 * MainActivity and finishes itself so that back does not return here.
 */
package com.albenex.appmerchant.Views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.albenex.appmerchant.MainActivity
import com.albenex.appmerchant.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val uri: Uri? = intent?.data
        // Without a data URI, nothing else is started here.
        uri?.let { handleDeepLink(it) }
    }

    private fun handleDeepLink(uri: Uri) {
        val intent = Intent(this, MainActivity::class.java)
        intent.data = uri
        startActivity(intent)
        finish()
    }
}
