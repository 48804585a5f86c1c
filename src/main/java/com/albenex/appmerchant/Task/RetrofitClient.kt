/*
 * Builds one Gson-backed ApiService on first access and reuses it, so Utils.getBaseURL() is read
 * only at that moment.
 */
package com.albenex.appmerchant.Task

import com.albenex.appmerchant.Common.Utils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(Utils.getBaseURL())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
