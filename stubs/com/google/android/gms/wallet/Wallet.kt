/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no registry serves
 * here. It has no payment sheet: loadPaymentData answers "cancelled" (unpaid) unless a test's own
 * call to PaymentsClient.answerNextPaymentForTest gives the PaymentData JSON to answer with.
 * Only the members the app calls.
 */
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int) = apply { this.environment = environment }
            fun build() = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions) = PaymentsClient(options.environment)
}

class PaymentsClient internal constructor(val environment: Int) {
    // Google Pay is not available on this host.
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val answer = nextPaymentDataJson ?: return Tasks.forCanceled()
        nextPaymentDataJson = null
        return Tasks.forResult(PaymentData.fromJson(answer))
    }

    companion object {
        private var nextPaymentDataJson: String? = null

        /** For tests only: the next loadPaymentData is paid with this PaymentData JSON. */
        @JvmStatic
        fun answerNextPaymentForTest(paymentDataJson: String) {
            nextPaymentDataJson = paymentDataJson
        }
    }
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentMethodToken(val token: String)

class PaymentData private constructor(private val json: String) {
    val paymentMethodToken: PaymentMethodToken?
        get() = JSONObject(json).optJSONObject("paymentMethodData")?.optJSONObject("tokenizationData")
            ?.optString("token")?.let { PaymentMethodToken(it) }

    fun toJson(): String = json

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun fromJson(json: String) = PaymentData(json)

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? =
            intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }

        internal fun toIntent(paymentData: PaymentData) = Intent().putExtra(EXTRA_PAYMENT_DATA, paymentData.json)
    }
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    // Hands the task's outcome to the activity's onActivityResult with the request code, as the
    // payment sheet's answer would arrive.
    @JvmStatic
    fun resolveTask(task: Task<PaymentData>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val (resultCode, data) =
                if (done.isCanceled) Activity.RESULT_CANCELED to null
                else Activity.RESULT_OK to PaymentData.toIntent(done.result)
            Handler(Looper.getMainLooper()).post {
                val onActivityResult = Activity::class.java.getDeclaredMethod(
                    "onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                onActivityResult.isAccessible = true
                onActivityResult.invoke(activity, requestCode, resultCode, data)
            }
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
