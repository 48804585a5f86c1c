/*
 * Plain customer ID and refresh token pair, without Gson key annotations.
 */
package com.albenex.appmerchant.DataModel

data class AuthValues (
    val customerId: String,
    val refreshToken: String
)
