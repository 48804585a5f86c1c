/*
 * Holds an access token and an ID token, either of which may be null.
 */
package com.albenex.appmerchant.DataModel

data class AuthenticationInfo(val accessToken: String?, val idToken: String?)
