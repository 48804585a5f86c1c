/*
 * Wraps a single brightness level, stored as a string rather than a number.
 */
package com.albenex.appmerchant.DataModel

data class brightnessLevelData(
    val brightnessLevel: String,
    )
