/*
 * Supplies the Android-side actions for a WebView-based merchant app. It builds the headers for
 * web page loads and keeps the FCM token in preferences. It syncs device and push settings with
 * the backend through Retrofit, and it drives Google Pay, the update check, push-setting dialogs,
 * Google and Facebook login, and location lookup, handing results to the page through JavaScript
 * calls. The token flow runs getFCMToken, then fetchDeviceInfo, then either postDeviceInfo or
 * setDeviceInfo. Push flags are mirrored both in this class's LiveData and in the shared
 * DeviceInfoViewModel instance. setPayment and setCallbackManager must run before the payment and
 * Facebook login methods that use their fields.
 */
package com.albenex.appmerchant.ViewModel

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.webkit.WebView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.albenex.appmerchant.Common.Common
import com.albenex.appmerchant.Common.GoogleLoginManager
import com.albenex.appmerchant.Common.PaymentsUtil
import com.albenex.appmerchant.Common.PreferenceUtil
import com.albenex.appmerchant.Common.Utils
import com.albenex.appmerchant.DataModel.AuthValues
import com.albenex.appmerchant.DataModel.DeviceInfoModel
import com.albenex.appmerchant.DataModel.DeviceModel
import com.albenex.appmerchant.DataModel.FacebookUser
import com.albenex.appmerchant.DataModel.PostDeviceInfoModel
import com.albenex.appmerchant.DataModel.PutDeviceInfoModel
import com.albenex.appmerchant.Service.LocationPermissionHelper
import com.albenex.appmerchant.Task.ApiService
import com.albenex.appmerchant.Views.SubWebViewActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Extends ViewModel so that checkIfUpdateRequired can use viewModelScope, whose coroutines are
 * cancelled when this ViewModel is cleared.
 */
class MainViewModel : ViewModel() {

    private val LOG_TAG: String = "MainViewModel"
    private val utils = Utils
    private val test: String = ""

    /**
     * Backing LiveData for the push flags; they are written with .value, which must happen on the
     * main thread, so every Retrofit call that writes them delivers its callbacks on the main
     * executor.
     */
    private val _isPushUse = MutableLiveData<Boolean>()
    private val _isSpecialUse = MutableLiveData<Boolean>()
    private val _isBioAuthUse = MutableLiveData<Boolean>()
    /**
     * Assigned only by setPayment; requestPayment throws UninitializedPropertyAccessException if
     * it is called before setPayment.
     */
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Passed to AutoResolveHelper, so the hosting Activity must check for this same code in its
     * activity result to receive the PaymentData for handlePaymentSuccess.
     */
    val LOAD_PAYMENT_DATA_REQUEST_CODE = 10000

    /**
     * Set through setCallbackManager and used by startFacebookLogin; the Facebook SDK delivers
     * login results through this manager, so it must exist before login starts.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * Reassigned on each getCurrentLocation call, after the permission check passes.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Shared holder of the push flags, updated alongside the LiveData in this class so that other
     * screens see the same values.
     */
    private val deviceInfoViewModel = DeviceInfoViewModel.getInstance()

    val isPushUse: LiveData<Boolean>
        get() = _isPushUse

    val isSpecialUse: LiveData<Boolean>
        get() = _isSpecialUse

    val isBioAuthUse: LiveData<Boolean>
        get() = _isBioAuthUse

    /**
     * Builds the header map passed to WebView.loadUrl; missing preference keys read as "" because
     * of the default argument, so App-Device-Token is empty until a token has been stored.
     */
    fun getHeaderData(context: Context): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["App-OS"] = "aos"
        headers["App-OS-Version"] = utils.getOSVersion()
        headers["App-Version"] = utils.getVersionInfo(context)
        headers["App-Device-Token"] =
            PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
        // 로그인 이후에만 붙이기

        var id = PreferenceUtil(context).getString(Common().PREF_USER_ID_KEY, "")
        var refreshToken =
            PreferenceUtil(context).getString(Common().PREF_USER_REFRESH_TOKEN_KEY, "")

        utils.LogHelper(LOG_TAG, "@@ id == ? " + id + " , refreshToken length == ? " + refreshToken.length)

        // The auth header is added only when both a user id and a refresh token are stored; a
        // logged-out user, with either value empty, sends no App-Auth-Data.
        if (id.isNotEmpty() && refreshToken.isNotEmpty()) {
            val authData = getAuthData(context, id, refreshToken)

            headers["App-Auth-Data"] = authData
            utils.LogHelper(LOG_TAG, "")
            utils.LogHelper(LOG_TAG, "")
            utils.LogHelper(LOG_TAG, "@@ authData length == ? " + authData.length)
            utils.LogHelper(LOG_TAG, "")
            utils.LogHelper(LOG_TAG, "")
            utils.LogHelper(LOG_TAG, "@@ authData trim length == ? " + authData.trim().length)
            utils.LogHelper(LOG_TAG, "")
            utils.LogHelper(LOG_TAG, "")
        }

        // Only the key names are logged here, so header values stay out of the log.
        utils.LogHelper(LOG_TAG, "@@ headers == ? " + headers.keys)
        return headers
    }

    /**
     * Serializes the id and refresh token as AuthValues JSON with Gson, then Base64-encodes the
     * UTF-8 bytes into a single-line string used as the App-Auth-Data header value.
     */
    private fun getAuthData(
        context: Context,
        id: String,
        refreshToken: String
    ): String {

        utils.LogHelper(LOG_TAG, "@@ getAuthData in id == ? " + id)

        val authValues = AuthValues(id, refreshToken)
        val jsonString = (Gson().toJson(authValues)).replace("\n", "").trim()
        utils.LogHelper(LOG_TAG, "@@ jsonString length == ? " + jsonString.length)
        // Base64.DEFAULT wraps output every 76 characters and appends a newline; for example, 100
        // JSON bytes encode to 136 characters split over two lines.
        val result = Base64.encodeToString(jsonString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        // Removing \n and \r joins the wrapped Base64 into one line, since an HTTP header value
        // cannot carry line breaks; in the example above, the result is 136 characters on one
        // line.
        val data = result.replace("\n", "").replace("\r", "").trim()
        utils.LogHelper(LOG_TAG, "@@ return data length == ? " + data.length)
        return data
    }

    /**
     * Requests the current FCM token asynchronously; only when it differs from the stored one is
     * it saved and the device info refreshed, so repeated calls with an unchanged token do no
     * network work.
     */
    fun getFCMToken(context: Context) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener { task ->

                if (!task.isSuccessful) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                    // On failure the stored token is left as it was, and no device call is made.
                    return@addOnCompleteListener
                }

                val token = task.result
                val beToken =
                    PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
                utils.LogHelper(LOG_TAG, "@@##!! token == ? $token")
                utils.LogHelper(LOG_TAG, "@@##!! beToken == ? $beToken")

                // On first launch the stored value is "", which differs from any real token, so
                // the first successful fetch always stores the token and calls fetchDeviceInfo.
                if (beToken != token) {
                    PreferenceUtil(context).setString(Common().PREF_FCM_KEY, token)
                    utils.LogHelper(LOG_TAG, "@@##!! FCM Registration token: $token")
                    utils.LogHelper(LOG_TAG, "@@##!! pref fcm == ? " + PreferenceUtil(context).getString(Common().PREF_FCM_KEY, ""))

                    //fcm 값 변경되면 디바이스 정보 호출하고 푸시 수신정보 setting
                    fetchDeviceInfo(context)
                }
            }
    }

    /**
     * Same token sync as the one-argument overload, but it also loads the base web URL into the
     * WebView once the token result is in.
     */
    fun getFCMToken(
        context: Context,
        webView: WebView
    ) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener { task ->

                if (!task.isSuccessful) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                    // This early return also skips the loadUrl below, so a failed token fetch
                    // leaves the page unloaded by this method.
                    return@addOnCompleteListener
                }

                val beToken =
                    PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
                utils.LogHelper(LOG_TAG, "@@##!!22 token == ? " + task.result.toString())
                utils.LogHelper(LOG_TAG, "@@##!!22 beToken == ? $beToken")

                // Both branches store the new token and refresh the device info; the first one
                // covers a fresh install and the second a rotated token, and an unchanged token
                // reaches neither.
                if (beToken == "") {
                    PreferenceUtil(context).setString(Common().PREF_FCM_KEY, task.result)
                    //fcm 값 변경되면 디바이스 정보 호출하고 푸시 수신정보 setting
                    fetchDeviceInfo(context)
                } else if (beToken != task.result) {
                    PreferenceUtil(context).setString(Common().PREF_FCM_KEY, task.result)
                    utils.LogHelper(LOG_TAG, "@@##!! FCM Registration token: ${task.result}")
                    utils.LogHelper(LOG_TAG, "@@##!! pref fcm == ? " + PreferenceUtil(context).getString(Common().PREF_FCM_KEY, ""))

                    //fcm 값 변경되면 디바이스 정보 호출하고 푸시 수신정보 setting
                    fetchDeviceInfo(context)
                }

                // Headers are read after the preference write above, so App-Device-Token already
                // carries the new token; fetchDeviceInfo runs asynchronously and is not awaited
                // before the load.
                val headers = getHeaderData(context)

                Log.w(LOG_TAG, "@@##!! getFCMToken in loadUrl")
                webView.loadUrl(utils.getBaseWebViewURL(), headers)
            }
    }

    /**
     * Looks up this device on the server by the stored FCM token, building a fresh Retrofit client
     * on each call.
     */
    fun fetchDeviceInfo(context: Context) {

        utils.LogHelper(LOG_TAG, "@@ fetchUserData init")

        val retrofit = Retrofit.Builder()
            .baseUrl(utils.getBaseURL())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(context)) // LiveData is set in the callback
            .build()

        val apiService = retrofit.create(ApiService::class.java)
        val call = apiService.getDeviceInfo(
            PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
        )
        call.enqueue(object : Callback<DeviceModel> {
            override fun onResponse(call: retrofit2.Call<DeviceModel>, response: retrofit2.Response<DeviceModel>) {
                utils.LogHelper(LOG_TAG, "@@ fetchDeviceInfo onRes in resp == ? $response")
                utils.LogHelper(LOG_TAG, "@@ fetchDeviceInfo response.body() == ? ${response.body()}")

                // Retrofit returns a null body for non-2xx responses as well as for empty ones, so
                // either case makes this device register itself through postDeviceInfo.
                if (response.body() == null) {
                    postDeviceInfo(context)
                } else {
                    // A found device copies its server-side push flags into the LiveData and the
                    // shared holder.
                    setDeviceInfo(
                        response.body()!!.data,
                        context
                    )
                }
            }

            override fun onFailure(call: retrofit2.Call<DeviceModel>, t: Throwable) {
                call.cancel()
                Log.e(LOG_TAG, "@@ err msg == ? ${t.message}")
            }
        })


    }

    /**
     * Registers the device with its OS tag, model, FCM token and the current notification
     * permission; the response is only logged, so the push flags keep their previous values.
     */
    fun postDeviceInfo(context: Context) {

        utils.LogHelper(LOG_TAG, "@@ postDeviceInfo init")

        val retrofit = Retrofit.Builder()
            .baseUrl(utils.getBaseURL())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val deviceToken = PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
        val isNotification = utils.isNotifications(context)
        utils.LogHelper(LOG_TAG, "@@ isNotification == ? $isNotification")
        val bodyData = PostDeviceInfoModel(
            "aos",
            utils.getDeviceModel(),
            deviceToken,
            isNotification,
            false
        )
        val api = retrofit.create(ApiService::class.java)
        utils.LogHelper(LOG_TAG, "@@ bodyData == ? $bodyData")
        api.postDeviceInfo(bodyData).enqueue(object : Callback<PostDeviceInfoModel> {
            override fun onResponse(call: retrofit2.Call<PostDeviceInfoModel>, response: retrofit2.Response<PostDeviceInfoModel>) {
                utils.LogHelper(LOG_TAG, "@@ postDeviceInfo res == ? $response")
                utils.LogHelper(LOG_TAG, "@@ postDeviceInfo res.body == ? ${response.body()}")
            }

            override fun onFailure(call: retrofit2.Call<PostDeviceInfoModel>, t: Throwable) {
                utils.LogHelper(LOG_TAG, "@@ onFailure == ? " + t.message)
            }

        })
    }

    /**
     * Sends both push flags to the server; the local LiveData and shared holder change only after
     * a successful response, so the UI reflects what the server accepted.
     */
    fun putDeviceInfo(
        context: Context,
        pushAgree: Boolean,
        promoPushAgree: Boolean
    ) {

        utils.LogHelper(LOG_TAG, "@@ putDeviceInfo init")

        val retrofit = Retrofit.Builder()
            .baseUrl(utils.getBaseURL())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(context)) // LiveData is set in the callback
            .build()

        val deviceToken = PreferenceUtil(context).getString(Common().PREF_FCM_KEY, "")
        val isNotification = utils.isNotifications(context)
        utils.LogHelper(LOG_TAG, "@@ putDeviceInfo isNotification == ? $isNotification")
        // Both flags are always sent, so callers pass the current value of the flag they are not
        // changing, as the two popups below do.
        val bodyData = PutDeviceInfoModel(
            "aos",
            deviceToken,
            pushAgree,
            promoPushAgree
        )
        val api = retrofit.create(ApiService::class.java)
        utils.LogHelper(LOG_TAG, "@@ putDeviceInfo == ? $bodyData")
        api.putDeviceInfo(bodyData).enqueue(object : Callback<PutDeviceInfoModel> {
            override fun onResponse(call: retrofit2.Call<PutDeviceInfoModel>, response: retrofit2.Response<PutDeviceInfoModel>) {
                utils.LogHelper(LOG_TAG, "@@ putDeviceInfo res == ? $response")
                utils.LogHelper(LOG_TAG, "@@ pushAgree == ? $pushAgree")
                utils.LogHelper(LOG_TAG, "@@ promoPushAgree == ? $promoPushAgree")
                // A failed or non-2xx call leaves the previous flag values in place, so a toggle
                // that the server rejects does not appear to succeed.
                if (response.isSuccessful) {
                    _isPushUse.value = pushAgree
                    _isSpecialUse.value = promoPushAgree
                    deviceInfoViewModel.setPushUse(pushAgree)
                    deviceInfoViewModel.setSpecialPushUse(promoPushAgree)
                }
            }

            override fun onFailure(call: retrofit2.Call<PutDeviceInfoModel>, t: Throwable) {
                utils.LogHelper(LOG_TAG, "@@ putDeviceInfo t == ? ${t.message}")
            }

        })
    }

    /**
     * Writes with .value, so it must be called on the main thread; fetchDeviceInfo satisfies this
     * through its main-executor callback.
     */
    fun setDeviceInfo(
        data: DeviceInfoModel,
        context: Context
    ) {
        _isPushUse.value = data.pushAgree
        _isSpecialUse.value = data.promoPushAgree

        deviceInfoViewModel.setPushUse(data.pushAgree)
        deviceInfoViewModel.setSpecialPushUse(data.promoPushAgree)
    }

    /**
     * Opens SubWebViewActivity and passes the title and URL as extras under the keys "title" and
     * "url".
     */
    fun goSubView(
        context: Activity,
        title: String,
        url: String
    ) {
        val intent = Intent(context, SubWebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    private fun containsInvalidCharacters(value: String): Boolean {

        if (value.contains("\n")) {
            utils.LogHelper(LOG_TAG, "@@ n 있음")
        }

        if (value.contains("\r")) {
            utils.LogHelper(LOG_TAG, "@@ r 있음")
        }
        return value.contains("\n") || value.contains("\r")
    }

    /**
     * Picks the Google Pay test environment when Common().isDev() is true and the production
     * environment otherwise; it must run before requestPayment.
     */
    fun setPayment(context: Activity) {
        if (Common().isDev()) {
            paymentsClient = Wallet.getPaymentsClient(
                context,
                Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                    .build()
            )
        } else {
            paymentsClient = Wallet.getPaymentsClient(
                context,
                Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build()
            )
        }
    }

    fun setCallbackManager(callbackManager: CallbackManager) {
        this.callbackManager = callbackManager
    }

    /**
     * Builds the payment request JSON for the given price and lets AutoResolveHelper show the
     * Google Pay sheet; the result comes back to the Activity under
     * LOAD_PAYMENT_DATA_REQUEST_CODE.
     */
    @Throws(JSONException::class)
    fun requestPayment(context: Activity, price: String) {
        val paymentDataRequestJson = PaymentsUtil.createPaymentDataRequest(price)
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(request),
            context,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }

    private fun isReadyToPay() {
        // Google Pay 가능 여부 확인
        utils.LogHelper(LOG_TAG, "@@ isReadyToPay init")
        val isReadyToPayJson = PaymentsUtil.baseRequest

        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { task ->
            try {
                val result = task.getResult(ApiException::class.java)
                if (result) {
                    utils.LogHelper(LOG_TAG, "@@ Google Pay 사용 가능")
                } else {
                    utils.LogHelper(LOG_TAG, "@@ Google Pay 사용 불가능")
                }
            } catch (e: ApiException) {
                utils.LogHelper(LOG_TAG, "@@ Google Pay exception == ? " + e.message)
            }
        }
    }

    /**
     * Reads paymentMethodData.tokenizationData.token from the PaymentData JSON; if a key is
     * missing, getJSONObject or getString throws a JSONException that this method does not catch.
     */
    fun handlePaymentSuccess(
        paymentData: PaymentData,
        webView: WebView
    ) {
        // 결제 성공 시, 토큰 추출
        val paymentInfo = paymentData.toJson()
        val paymentToken = JSONObject(paymentInfo)
            .getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData")
            .getString("token")

        // 결제 토큰 로그 출력
        if (paymentToken.isNotEmpty()) {
            utils.LogHelper("Payment Token", "length == ? " + paymentToken.length)
            //webView로 재전송
            webView.evaluateJavascript(
                "javascript:webviewGooglePayData(${JSONObject.quote(paymentToken)})",
                null
            )
        } else {
            Log.e("Payment Token", "토큰이 존재하지 않습니다.")
        }
    }

    /**
     * Launches on viewModelScope, whose default dispatcher is Main, so onResult runs on the main
     * thread; an update is required only when compareVersions reports the server version as
     * greater than the installed one.
     */
    fun checkIfUpdateRequired(context: Context, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val newVersion = fetchAppVersionInfo()
            val currentVersion = getCurrentAppVersion(context)
            val isRequired = utils.compareVersions(newVersion, currentVersion) > 0
            onResult(isRequired)
        }
    }

    /**
     * Returns the installed versionName, or "" when the package lookup throws
     * NameNotFoundException.
     */
    private fun getCurrentAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(LOG_TAG, "Failed to get current app version: ${e.message}")
            ""
        }
    }

    /**
     * Fetches the required app version from the server with a blocking call on the IO dispatcher;
     * a non-2xx response, a thrown exception, or a null body or data all yield "".
     */
    private suspend fun fetchAppVersionInfo(): String {

        utils.LogHelper(LOG_TAG, "getAppVersionInfos init")
        val retrofit = Retrofit.Builder()
            .baseUrl(utils.getBaseURL())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val apiService = retrofit.create(ApiService::class.java)

        return try {
            // 백그라운드 스레드에서 실행
            val response = withContext(Dispatchers.IO) {
                apiService.getNeedUpdateAppversion().execute()
            }
            if (response.isSuccessful) {
                utils.LogHelper(LOG_TAG, "getAppVersion in res == ? ${response.body()}")
                response.body()?.data?.requireVersion ?: ""

            } else {
                Log.e(LOG_TAG, "getAppVersionInfos failed response == ? ${response.code()}")
                ""
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "getAppVersionInfos err msg == ? ${e.message}")
            ""
        }
    }

    /**
     * Tries the Play Store app through the market scheme first; when no activity can handle it,
     * the ActivityNotFoundException switches to the web store page for the same package.
     */
    fun goPlayStore(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Offers only an OK button, which opens the store before dismissing; the dialog gives no way
     * to decline the update.
     */
    fun showSystemPopup(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("To continue using the app, please update to the latest version.")
        builder.setPositiveButton("OK") { dialog, _ ->
            goPlayStore(context)
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * isPush is the current state, so the message offers the opposite; for example, isPush=true
     * and isSpecial=false sends putDeviceInfo(false, false) on OK.
     */
    fun showChangePushPopup(
        context: Context,
        isPush: Boolean,
        isSpecial: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(
            if (isPush) "Do you want to turn off all push notifications?"
            else "Do you want to turn on all push notifications?"
        )
        builder.setPositiveButton("OK") { dialog, _ ->
            putDeviceInfo(
                context,
                !isPush,
                isSpecial
            )
            dialog.dismiss()
        }
        // Cancel only dismisses the dialog, so no request is sent and the flags stay as they were.
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Flips only the promotional flag and keeps the general one; for example, isPush=true and
     * isSpecial=true sends putDeviceInfo(true, false).
     */
    fun showChangeSpecialPushPopup(
        context: Context,
        isPush: Boolean,
        isSpecial: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(
            if (isSpecial) "You’re no longer receiving push notifications about special offers and promotions."
            else "You'll receive push notifications about special offers and promotions."
        )
        builder.setPositiveButton("OK") { dialog, _ ->
            putDeviceInfo(
                context,
                isPush,
                !isSpecial
            )
            dialog.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Runs the Google login and passes the profile JSON string to the page, embedded in single
     * quotes as the argument of webviewGoogleLoginData.
     */
    fun startGoogleLogin(
        context: Activity,
        webView: WebView
    ) {
        utils.LogHelper(LOG_TAG, "@@ startGoogleLogin init")
        GoogleLoginManager.login(context) { userProfileJson ->
            utils.LogHelper(LOG_TAG, "@@ userProfileJson == ? $userProfileJson")

            val javascriptCommand =
                "javascript:webviewGoogleLoginData('${userProfileJson}')"
            webView.evaluateJavascript(javascriptCommand, null)
        }
    }

    /**
     * Starts the Facebook login with email and public_profile permissions, then registers the
     * result callback; the result arrives later through the callback manager, so registering after
     * the login call still receives it.
     */
    fun startFacebookLogin(
        context: Activity,
        webView: WebView
    ) {
        utils.LogHelper(LOG_TAG, "@@ startFacebookLogin init")
        LoginManager
            .getInstance()
            .logInWithReadPermissions(
                context,
                listOf("email", "public_profile")
            )
        LoginManager
            .getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                utils.LogHelper(LOG_TAG, "@@ startFacebookLogin in onSuccess")
                val token = result.accessToken
                utils.LogHelper(LOG_TAG, "@@ startFacebookLogin in onSuccess token length == ? ${token.token.length}")
                // On success the access token is used to fetch the profile, which then goes to the
                // page; cancel and error are only logged.
                fetchUserProfile(token, webView)
            }

            override fun onCancel() {
                utils.LogHelper(LOG_TAG, "@@ startFacebookLogin in onCancel")
            }

            override fun onError(error: com.facebook.FacebookException) {
                utils.LogHelper(LOG_TAG, "@@ startFacebookLogin in onError  == ? ${error.message}")
            }
        })
    }

    /**
     * Requests the user's profile from the Graph API and sends it, together with the access token,
     * to the page as FacebookUser JSON.
     */
    private fun fetchUserProfile(
        accessToken: AccessToken,
        webView: WebView
    ) {
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, response ->
            try {
                // Extract user information
                val id = jsonObject?.getString("id")
                val email = jsonObject?.optString("email", "No email")
                val name = jsonObject?.optString("name", "No name")
                val firstName = jsonObject?.optString("first_name", "No first name")
                val lastName = jsonObject?.optString("last_name", "No last name")
                val token = accessToken.token

                val gson = Gson()
                // If jsonObject is null, every value above is null and toString() turns each one
                // into the text "null", so the page still receives an object, filled with those
                // texts.
                val facebookUser = FacebookUser(id.toString(), email.toString(), name.toString(), firstName.toString(), lastName.toString(), token)
                val userProfileJson = gson.toJson(facebookUser)
                utils.LogHelper(LOG_TAG, "@@ json length == ? ${userProfileJson.length}")

                val javascriptCommand =
                    "javascript:webviewFacebookLoginData('${userProfileJson}')"
                webView.evaluateJavascript(javascriptCommand, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Request specific fields
        val parameters = Bundle().apply {
            // Limits the Graph response to these fields.
            putString("fields", "id,first_name,last_name,email")
        }
        request.parameters = parameters
        request.executeAsync()
    }

    fun getCurrentLocation(context: Activity, webView: WebView) {
        Log.d(LOG_TAG, "@@ getCurrentLocation init")

        // The method continues if either fine or coarse location is granted; only when both are
        // denied does it open the permission settings and return without a location.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            LocationPermissionHelper.launchPermissionSettings(context)
            return
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // lastLocation can be null, for example when no fix has been cached yet; in that case
        // nothing is sent to the page.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                location?.let {
                    // Built by hand, with lat as a quoted string and lng as a number; for example,
                    // latitude 37.5 and longitude 127.0 produce {"lat":"37.5","lng":127.0}.
                    val userLocationJson =
                        "{\"lat\":\"" + it.latitude + "\",\"lng\":" + it.longitude + "}"

                    val javascriptCommand =
                        "javascript:webviewUserLocationData('${userLocationJson}')"
                    Log.d(LOG_TAG, "@@ getCurrentLocation javascriptCommand == ? $javascriptCommand")
                    webView.evaluateJavascript(javascriptCommand, null)
                }
            }
    }
}
