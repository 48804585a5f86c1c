/*
 * Stand-in for FirebaseAuth (com.google.firebase:firebase-auth), which no registry serves here.
 * The app only takes the instance; no sign-in service stands behind it.
 */
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
