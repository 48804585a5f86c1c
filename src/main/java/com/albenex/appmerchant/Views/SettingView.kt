/*
 * Settings screen that shows push and special-offer notification switches, the app's version
 * status, and links to the terms and privacy pages. Switch states come from LiveData observers on
 * both DeviceInfoViewModel and mainViewModel. Tapping a row's button opens an in-layout
 * confirmation popup, and its OK button sends the flipped value through
 * mainViewModel.putDeviceInfo. popupCaller carries which switch the popup is about from showPopup
 * to the OK and Cancel handlers. When system notifications are off, the push button opens
 * permission settings and sets isRequestNotifications so onResume can turn push on once the user
 * returns.
 */
package com.albenex.appmerchant.Views

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.view.WindowInsetsControllerCompat

import com.albenex.appmerchant.R
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.Service.LocationPermissionHelper
import com.albenex.appmerchant.ViewModel.DeviceInfoViewModel

class SettingView : BaseViewActivity() {
    private val LOG_TAG = SettingView::class.java.simpleName
    /**
     * Its isPushUse and isSpecialPushUse values set the switches' first state in init and keep
     * them updated through observers.
     */
    private val deviceInfoViewModel : DeviceInfoViewModel = DeviceInfoViewModel.getInstance()

    private lateinit var specialCon : LinearLayout
    private lateinit var pushNotiSwitch : Switch
    private lateinit var specialSwitch : Switch
    private lateinit var termsCon : LinearLayout
    private lateinit var privacyCon : LinearLayout
    private lateinit var versionInfoCon : LinearLayout
    private lateinit var versionInfoTextView : TextView

    // popUp //
    private lateinit var popupCon : RelativeLayout
    private lateinit var popupContent : TextView
    private lateinit var popupDoneBtn : TextView
    private lateinit var popupCancelBtn : TextView
    /**
     * Holds "p" for the push switch or "s" for the special switch while the popup is open; the
     * empty value makes the OK handler send nothing.
     */
    private var popupCaller : String = ""

    private lateinit var statusBarView: View
    /**
     * Set only by the push button when system notifications are off, and consumed by the next
     * onResume.
     */
    private var isRequestNotifications = false

    private var appVersion : String? = null

    /**
     * Runs after onCreate, so the lateinit views are bound here. If system notifications are off,
     * push is forced off locally and on the server at every resume. If they are on and a settings
     * request is pending, push is turned on and the flag cleared. If they are on with no request
     * pending, nothing changes.
     */
    override fun onResume() {
        super.onResume()

        var isNoti = Utils.isNotifications(this)
        Log.e(LOG_TAG,"@@ isNoti == ? "+isNoti+" , isRequest == ? "+isRequestNotifications)
        if(!isNoti){
            pushNotiSwitch.isChecked = false
            deviceInfoViewModel.setPushUse(false)
            // The special-offer setting keeps its current switch value in both branches.
            mainViewModel.putDeviceInfo(this, false, specialSwitch.isChecked)
        }else{
            if(isRequestNotifications){
                pushNotiSwitch.isChecked = true
                deviceInfoViewModel.setPushUse(true)
                mainViewModel.putDeviceInfo(this, true, specialSwitch.isChecked)
                isRequestNotifications = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true // true : 아이콘 어둡게, false : 아이콘 밝게


        setContentView(R.layout.activity_setting_view)
        init()
    }

    /**
     * Views are looked up before any listener uses them. The popup views bound near the end are
     * read only when a button is clicked, which happens after init returns.
     */
    private fun init() {
        val cVersion = Utils.getCurrentAppVersion(this)
        // Can be null, so the check below treats a null or empty store version as "no update".
        val pVersion = Utils.getLatestVersionFromPlayStore()
        var dpAppVersion = cVersion
        if(pVersion != null && !pVersion.isNullOrEmpty()){
            // Numeric comparison, part by part. For example, "1.10.0" against "1.9.0" gives a
            // positive result and shows "Update". A null or empty store version keeps the current
            // one.
            if(Utils.compareVersions(pVersion, cVersion)>0){
                dpAppVersion = "Update"
            }
        }





        Utils.LogHelper(LOG_TAG, "@@ settingView init cVersion == ? "+cVersion + " , pVersion == ? "+pVersion + " , dpAppVersion == ? "+dpAppVersion)

        findViewById<TextView>(R.id.navi_bar_title_text).text = getString(R.string.setting_view_title)

        
        findViewById<ImageView>(R.id.navi_bar_back_img).setOnClickListener {
            finish()
        }


        specialCon = findViewById(R.id.special_noti_con)
        pushNotiSwitch = findViewById(R.id.pushNoti_switch)
        specialSwitch = findViewById(R.id.special_switch)
        termsCon = findViewById(R.id.terms_con)
        privacyCon = findViewById(R.id.privacy_con)
        versionInfoCon = findViewById(R.id.version_con)
        versionInfoTextView = findViewById(R.id.version_txt)
        // Holds either "Update" or the current version string.
        versionInfoTextView.text = dpAppVersion
        // With "Update", the label turns orange, the arrow shows, and a tap opens the store.
        // Otherwise, for current "1.2.3", the label becomes "V.1.2.3 (Latest)", also when the
        // store version is equal or older.
        if(dpAppVersion == "Update"){
            versionInfoTextView.setTextColor(getColor(R.color.orange))
            findViewById<ImageView>(R.id.version_arrow).visibility = View.VISIBLE
            versionInfoCon.setOnClickListener {
                mainViewModel.goPlayStore(this)
            }
        }else{
            versionInfoTextView.setTextColor(getColor(R.color.gray_99))
            versionInfoTextView.text = "V."+dpAppVersion+" (Latest)"
            findViewById<ImageView>(R.id.version_arrow).visibility = View.GONE
        }


        Utils.LogHelper(LOG_TAG, "@@ mainViewModel.isPushUse == ? "+mainViewModel.isPushUse.value)

        Log.e(LOG_TAG, "@@ mainViewModel.isPushUse == ? "+(deviceInfoViewModel.isPushUse.value == true))

        // A null LiveData value counts as off.
        pushNotiSwitch.isChecked = (deviceInfoViewModel.isPushUse.value == true)
        specialSwitch.isChecked = (deviceInfoViewModel.isSpecialPushUse.value == true)


        this.findViewById<View>(R.id.special_button).setOnClickListener {
            Utils.LogHelper(LOG_TAG, "@@ special_button ")
            val isPushUse = deviceInfoViewModel.isPushUse.value == true
            val isSpecialPushUse = deviceInfoViewModel.isSpecialPushUse.value == true

            // The message is chosen from the current special state before the change, and "s"
            // marks the popup as being about the special switch.
            showPopup(if(isSpecialPushUse){"You’re no longer receiving push notifications about special offers and promotions."}else{"You'll receive push notifications about special offers and promotions."}, "s")

        }
        this.findViewById<View>(R.id.push_button).setOnClickListener {
            Utils.LogHelper(LOG_TAG, "@@ push_button ")

            val isPushUse = deviceInfoViewModel.isPushUse.value == true          // true = ON, false = OFF
            val isSpecialPushUse = deviceInfoViewModel.isSpecialPushUse.value == true

            // notifications disabled at system level: send the user to the settings screen first
            if(!Utils.isNotifications(this)){
                LocationPermissionHelper.launchPermissionSettings(this)
                // Lets onResume turn push on after the user comes back, if notifications are then
                // enabled.
                isRequestNotifications = true
            }else{
                showPopup(if(isPushUse){"Do you want to turn off all push notifications?"}else{"Do you want to turn on all push notifications?"}, "p")

            }



        }

        // Hides the special-offer row whenever push is off.
        pushNotiSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Utils.LogHelper("","@@ pushNotiSwitch == ? "+isChecked+" ")
            if(!isChecked){
                specialCon.visibility = View.GONE
            }else{
                specialCon.visibility = View.VISIBLE
            }
        }
        // The checked state was set at 126 before this listener existed, so no callback fired for
        // it and the row's first visibility is set by hand.
        if(!pushNotiSwitch.isChecked){ specialCon.visibility = View.GONE }

        specialSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Utils.LogHelper("","@@ specialSwitch == ? "+isChecked+" ")
        }

        // Both view models' observers below write to the same two switches, so whichever LiveData
        // delivers last decides the shown state.
        mainViewModel.fetchDeviceInfo(this)

        mainViewModel.isPushUse.observe(this) {pushStatus -> pushNotiSwitch.isChecked = pushStatus}
        mainViewModel.isSpecialUse.observe(this) {specialStatus -> specialSwitch.isChecked = specialStatus}

        deviceInfoViewModel.isPushUse.observe(this){
            Utils.LogHelper(LOG_TAG,"@@ isPushUse newValue == ? "+it)
            pushNotiSwitch.isChecked = it

        }
        deviceInfoViewModel.isSpecialPushUse.observe(this){
            Utils.LogHelper(LOG_TAG,"@@ isSpecialPushUse newValue == ? "+it)
            specialSwitch.isChecked = it
        }
        termsCon.setOnClickListener {
            mainViewModel.goSubView(this, "Terms of Use", "my/settings/terms")
        }
        privacyCon.setOnClickListener {
            mainViewModel.goSubView(this, "Privacy Policy", "my/settings/privacy")
        }

        popupCon = findViewById(R.id.popup_setting_layout)
        popupContent = findViewById(R.id.popup_setting_content)
        popupDoneBtn = findViewById(R.id.popup_setting_done)
        popupCancelBtn = findViewById(R.id.popup_setting_cancel)


        popupDoneBtn.setOnClickListener {

            // Sends the inverse of the switch the popup concerns and keeps the other one. The
            // switch itself is not flipped here; it changes only when an observed LiveData
            // delivers a new value.
            if(popupCaller == "p"){
                mainViewModel.putDeviceInfo(this, !pushNotiSwitch.isChecked, specialSwitch.isChecked)
            }else if(popupCaller == "s"){
                mainViewModel.putDeviceInfo(this, pushNotiSwitch.isChecked, !specialSwitch.isChecked)
            }

            popupCon.visibility = View.GONE
            popupCaller = ""
        }
        popupCancelBtn.setOnClickListener {
            popupCon.visibility = View.GONE
            popupCaller = ""
        }



    }


    /**
     * Sends data only when the switch differs from mainViewModel's value; a null LiveData value
     * never equals the Boolean, so it also triggers a send.
     */
    private fun putCheck(call : String){
        Utils.LogHelper(LOG_TAG, "@@ putCheck init call == ? "+call)
        Utils.LogHelper(LOG_TAG, "@@ putCheck in 11 noti == ? "+pushNotiSwitch.isChecked+" , special == ? "+specialSwitch.isChecked)
        Utils.LogHelper(LOG_TAG, "@@ putCheck in 22 noti == ? "+mainViewModel.isPushUse.value+" , special == ? "+mainViewModel.isSpecialUse.value+" , bio == ? "+mainViewModel.isBioAuthUse.value)
        if(call == "p"){
            if(pushNotiSwitch.isChecked != mainViewModel.isPushUse.value){
                putData()
            }
        }else if(call == "s"){
            if(specialSwitch.isChecked != mainViewModel.isSpecialUse.value){
                putData()
            }
        }
    }
    private fun putData(){
        mainViewModel.putDeviceInfo(this, pushNotiSwitch.isChecked, specialSwitch.isChecked)
    }
    /**
     * Replaces any caller still pending, so the newest popup decides what OK sends.
     */
    fun showPopup(title : String, caller : String){
        popupCon.visibility = View.VISIBLE
        popupContent.text = title
        popupCaller = caller
        popupCancelBtn.text = "Cancel"
        popupDoneBtn.text = "OK"
    }

}
