/*
 * Checks how launching MainActivity registers the stored FCM token. An unknown token is looked up
 * and then posted; a known token is only looked up, and its push flags are copied into the shared
 * DeviceInfoViewModel.
 */
package com.albenex.appmerchant

import apiserver.ApiServer
import com.albenex.appmerchant.ViewModel.DeviceInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceRegistrationTest : AppTestBase() {
    @Test
    fun unknownTokenIsRegisteredWithPost() {
        storeFcmToken("new-token")
        launchMain()
        waitFor("the registration") { api.devices.containsKey("new-token") }

        val device = api.devices.getValue("new-token")
        assertEquals("aos", device.os)
        assertFalse(device.pushAgree) // notifications not granted on this device
        assertFalse(device.promoPushAgree)
        assertTrue(api.requests.containsAll(listOf("GET /account/device-info", "POST /account/device-info")))
    }

    @Test
    fun knownTokenSetsPushAndPromotionFlags() {
        api.devices["known"] = ApiServer.Device("aos", "phone", "known", true, true)
        // The view model is a singleton that outlives a test, so its flags are reset first. The
        // promotion flag turning true then proves the device's values were applied.
        DeviceInfoViewModel.getInstance().setPushUse(false)
        DeviceInfoViewModel.getInstance().setSpecialPushUse(false)
        storeFcmToken("known")
        launchMain()
        waitFor("the flags") { DeviceInfoViewModel.getInstance().isSpecialPushUse.value == true }

        assertEquals(true, DeviceInfoViewModel.getInstance().isPushUse.value)
        assertFalse(api.requests.contains("POST /account/device-info"))
    }
}
