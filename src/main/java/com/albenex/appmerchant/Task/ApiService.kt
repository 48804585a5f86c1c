/*
 * Declares the HTTP calls that Retrofit turns into requests: creating, reading and updating device
 * info on one path, plus an app-version check. Each method returns an unexecuted Call, so nothing
 * is sent until the caller runs execute or enqueue.
 */
package com.albenex.appmerchant.Task

import com.albenex.appmerchant.DataModel.AppVersionCheckModel
import com.albenex.appmerchant.DataModel.DeviceModel
import com.albenex.appmerchant.DataModel.PostDeviceInfoModel
import com.albenex.appmerchant.DataModel.PutDeviceInfoModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * A leading slash in each path makes it resolve from the host root of the base URL, dropping any
 * path segment the base URL carries.
 */
interface ApiService {

    @Headers("Content-Type: application/json")
    @POST("/account/device-info")
    fun postDeviceInfo(@Body deviceInfo: PostDeviceInfoModel): Call<PostDeviceInfoModel>

    @GET("/account/device-info")
    fun getDeviceInfo(@Query("deviceToken") deviceToken: String): Call<DeviceModel>

    @Headers("Content-Type: application/json")
    @PUT("/account/device-info")
    fun putDeviceInfo(@Body deviceInfo: PutDeviceInfoModel): Call<PutDeviceInfoModel>

    @GET("/app-version/AOS")
    fun getNeedUpdateAppversion(): Call<AppVersionCheckModel>
}
