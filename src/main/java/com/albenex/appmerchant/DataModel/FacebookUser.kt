/*
 * Immutable holder for a Facebook account's identity fields and its token.
 */
package com.albenex.appmerchant.DataModel

data class FacebookUser(
    val userID: String,
    val email: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val token: String
)
