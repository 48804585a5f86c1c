/*
 * Base activity that draws edge to edge under a transparent status bar, forces light mode and
 * shows a toast when network connectivity drops, all set up in onCreate. On every start it fetches
 * the Firebase messaging token asynchronously. A non-empty token is saved to preferences and then
 * mainViewModel.fetchDeviceInfo is called. Subclasses get this behaviour by calling super in
 * onCreate and onStart.
 */
package com.albenex.appmerchant.Views

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.messaging.FirebaseMessaging
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.NetworkMonitor
import com.albenex.appmerchant.Common.PreferenceUtil
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.ViewModel.MainViewModel

open class BaseViewActivity : AppCompatActivity() {
    private var networkMonitor: NetworkMonitor? = null
    private val LOG_TAG = BaseViewActivity::class.java.simpleName
    /**
     * Constructed directly, so each activity instance, including one recreated after rotation,
     * gets its own MainViewModel.
     */
    val mainViewModel : MainViewModel = MainViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // This sets the night mode for the whole process, not only for this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        window.statusBarColor = Color.TRANSPARENT
        networkMonitor = NetworkMonitor(this)
        // Observed with this activity as owner, so updates arrive only while it is started and
        // stop on destroy.
        networkMonitor?.isConnected()?.observe(this) { isConnected ->
            if (isConnected) {
                println("@@## 네트워크 연결됨")
            } else {
                println("@@## 네트워크 연결 끊김")
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so the token fetch and the device-info request
        // repeat each time.
        updateFcmToken()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun updateFcmToken(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(LOG_TAG, "@@ FCM 토큰 가져오기 실패", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Utils.LogHelper(LOG_TAG, "@@ FCM 토큰: $token")
            saveTokenToPreferences(token)
        }
    }

    private fun saveTokenToPreferences(token: String?) {
        // Null or empty tokens skip both the save and the fetch; the token is stored before
        // fetchDeviceInfo runs.
        if (!token.isNullOrEmpty()) {
            val pref = PreferenceUtil(this)
            pref.setString(Common().PREF_FCM_KEY, token)
            mainViewModel.fetchDeviceInfo(this)
        }
        Utils.LogHelper(LOG_TAG, "@@ FCM 토큰이 SharedPreferences에 저장됨: $token")
    }

}
