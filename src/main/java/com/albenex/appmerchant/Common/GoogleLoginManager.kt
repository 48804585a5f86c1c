/*
 * Starts Google sign-in requesting an ID token and e-mail, turns the returned account into a
 * UserProfile, and passes it to a callback as a Gson JSON string. login only launches the sign-in
 * screen under RC_SIGN_IN. handleActivityResult may be fed every activity result, because it
 * ignores any other request code.
 */
package com.albenex.appmerchant.Common

import android.app.Activity
import android.content.Intent
import com.albenex.appmerchant.DataModel.AuthenticationInfo
import com.albenex.appmerchant.DataModel.UserProfile
import com.albenex.appmerchant.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson

object GoogleLoginManager {
    private const val LOG_TAG = "GoogleLoginManager"
    const val RC_SIGN_IN = 1001

    // The sign-in screen answers in the activity's onActivityResult, which hands it to
    // handleActivityResult with its own callback.
    fun login(activity: Activity, callback: (String) -> Unit) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(activity, options)
        activity.startActivityForResult(client.signInIntent, RC_SIGN_IN)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: (String) -> Unit) {
        if (requestCode != RC_SIGN_IN) return
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. That case is only
            // logged, so the callback never runs and the page gets no answer.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            // A missing account id becomes an empty string. The other fields pass through as they
            // are, with the ID token in AuthenticationInfo's second slot.
            val userProfile = UserProfile(
                account.id ?: "",
                account.email,
                account.givenName,
                account.familyName,
                account.displayName,
                AuthenticationInfo(null, account.idToken)
            )
            callback(Gson().toJson(userProfile))
        } catch (e: ApiException) {
            Utils.LogHelper(LOG_TAG, "@@ google sign-in failed code == ? ${e.statusCode}")
        }
    }
}
