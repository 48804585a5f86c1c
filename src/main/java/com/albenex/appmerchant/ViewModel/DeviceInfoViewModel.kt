/*
 * Holds two push-notification on/off flags as LiveData, both starting at false, with setters that
 * log and then update them. The companion getInstance hands out one shared instance, so screens
 * that use it see the same flags.
 */
package com.albenex.appmerchant.ViewModel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.albenex.appmerchant.Common.Utils

class DeviceInfoViewModel : ViewModel() {

    private val _isPushUse = MutableLiveData<Boolean>()
    val isPushUse: LiveData<Boolean> get() = _isPushUse
    private val _isSpecialPushUse = MutableLiveData<Boolean>()
    val isSpecialPushUse: LiveData<Boolean> get() = _isSpecialPushUse

    /**
     * Seeding false gives observers a value at once instead of waiting for the first setter call.
     */
    init {
        _isPushUse.value = false
        _isSpecialPushUse.value = false
    }

    fun setPushUse(isEnabled: Boolean) {
        Utils.LogHelper("@@", "@@ setPushUse in isEnabled == ? "+ isEnabled)
        // Assigning value directly requires the main thread; LiveData throws if this runs on
        // another thread.
        _isPushUse.value = isEnabled
    }

    fun setSpecialPushUse(isEnabled: Boolean) {
        Utils.LogHelper("@@", "@@ setSpecialPushUse in isEnabled == ? "+ isEnabled)
        _isSpecialPushUse.value = isEnabled
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DeviceInfoViewModel? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards; it is
         * constructed directly, so no ViewModelStore clears it.
         */
        fun getInstance(): DeviceInfoViewModel {
            if (instance == null) {
                instance = DeviceInfoViewModel()
            }
            return instance!!
        }
    }
}
