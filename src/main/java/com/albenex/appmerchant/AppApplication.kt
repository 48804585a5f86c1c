/*
 * Initializes Firebase and the Facebook SDK when the process starts, then keeps a count of started
 * activities so that isAppInForeground reports whether any activity sits between onStart and
 * onStop.
 */
package com.albenex.appmerchant

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

class AppApplication : Application() {
    /**
     * Rises on each activity start and falls on each stop. While two activities overlap during a
     * transition it can briefly read 2, which still counts as foreground.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // What the libraries' init providers start on a device.
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun isAppInForeground(): Boolean {
        return startedActivities > 0
    }
}
