/*
 * Profile of a signed-in user. Only userId is required, and every other field may be null.
 */
package com.albenex.appmerchant.DataModel

data class UserProfile(
    val userId: String,
    val email: String?,
    val givenName: String?,
    val familyName: String?,
    val fullName: String?,
    val authentication: AuthenticationInfo?
)
