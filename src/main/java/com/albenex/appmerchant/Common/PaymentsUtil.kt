/*
 * Builds Google Pay request JSON. baseRequest lists one card method without tokenization.
 * createPaymentDataRequest swaps that for a card method with gateway tokenization and adds the
 * price, currency, country and merchant name.
 */
package com.albenex.appmerchant.Common

import org.json.JSONArray
import org.json.JSONObject

/**
 * Google Pay request JSON (API version 2).
 */
object PaymentsUtil {
    /**
     * These are fixed for every request: price "12.34" yields totalPrice "12.34", status FINAL,
     * currency USD and country US.
     */
    private const val CURRENCY_CODE = "USD"
    private const val COUNTRY_CODE = "US"
    private const val MERCHANT_NAME = "App Merchant"

    val baseRequest: JSONObject
        get() = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))

    private fun baseCardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "MASTERCARD", "VISA"))))

    /**
     * baseCardPaymentMethod returns a new object on each call, so adding tokenizationSpecification
     * here leaves the copy inside baseRequest untouched.
     */
    private fun cardPaymentMethod(): JSONObject = baseCardPaymentMethod()
        .put("tokenizationSpecification", JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject()
                .put("gateway", "example")
                .put("gatewayMerchantId", "exampleGatewayMerchantId")))

    // baseRequest is built anew on each read, so its payment methods can be replaced here.
    fun createPaymentDataRequest(price: String): JSONObject = baseRequest
        .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
        .put("transactionInfo", JSONObject()
            .put("totalPrice", price)
            .put("totalPriceStatus", "FINAL")
            .put("currencyCode", CURRENCY_CODE)
            .put("countryCode", COUNTRY_CODE))
        .put("merchantInfo", JSONObject().put("merchantName", MERCHANT_NAME))
}
