/*
 * Pairs a customer id with a refresh token as plain strings.
 */
package com.albenex.appmerchant.DataModel

data class loginInfoData(
    val customerId: String,
    val refreshToken: String
);
