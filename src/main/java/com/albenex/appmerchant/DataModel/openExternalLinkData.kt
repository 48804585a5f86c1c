/*
 * Wraps a single link string; no validation happens on construction.
 */
package com.albenex.appmerchant.DataModel

data class openExternalLinkData(
    val link: String
);
