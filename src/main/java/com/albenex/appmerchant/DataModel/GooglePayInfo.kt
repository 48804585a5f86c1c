/*
 * Holds the price status, total, currency and country of a Google Pay transaction, all as strings.
 */
package com.albenex.appmerchant.DataModel

data class GooglePayInfo(
    val totalPriceStatus: String,
    val totalPrice: String,
    val currencyCode: String,
    val countryCode: String
)
