/*
 * create builds Retrofit once and reuses it until the server address changes, and sign prepares
 * the form fields. enqueue turns each answer into exactly one Callback call on the main thread,
 * chosen by an empty body, the envelope's code, or a failed connection.
 */
package com.tortenex.common.net

import android.os.Handler
import android.os.Looper
import android.support.v4.util.ArrayMap
import com.tortenex.common.R
import com.tortenex.common.core.SdkInitializer
import com.tortenex.common.helper.RequestSigner
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.SocketTimeoutException

/**
 * The one Retrofit client of every NetService. The server's address is the setting
 * `server.url` (a system property), else the string resource server_url.
 */
object RetrofitClient {
    const val SUCCESS = 200
    /**
     * This code is passed to onError when the connection timed out; any other failure gets -1.
     */
    const val TIMEOUT = 1001

    private val mainHandler = Handler(Looper.getMainLooper())
    private var retrofit: Retrofit? = null
    private var baseUrl: String? = null

    fun <S> create(service: Class<S>): S {
        val url = System.getProperty("server.url")
            ?: SdkInitializer.instance.getApplication().getString(R.string.server_url)
        // Retrofit is rebuilt when the address differs, so a changed server.url reaches services
        // created afterwards. Retrofit rejects a base URL whose path does not end in a slash.
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create()).build()
        }
        return retrofit!!.create(service)
    }

    /**
     * Signs the fields with RequestSigner.sign.
     */
    fun sign(vararg fields: Pair<String, String>): Map<String, String> {
        val map = ArrayMap<String, String>()
        // A repeated key keeps its last value.
        for ((key, value) in fields) map[key] = value
        return RequestSigner.sign(map)
    }

    /**
     * Sends the call; the answer's code decides onSuccess or onError, on the main thread.
     */
    fun <T> enqueue(call: Call<Data<T>>, callback: Callback<T>?) {
        call.enqueue(object : retrofit2.Callback<Data<T>> {
            override fun onResponse(call: Call<Data<T>>, response: Response<Data<T>>) {
                val body = response.body()
                // Example: an answer of {code: 401, msg: "x"} goes to onError("x",
                // ServerException(401, "x"), 401).
                when {
                    // body() is null for a non-2xx HTTP status, and that status then serves as
                    // both the message suffix and the code.
                    body == null -> fail(callback, "服务器错误：" + response.code(),
                        ServerException(response.code(), response.message()), response.code())
                    body.code == SUCCESS -> post(callback) {
                        @Suppress("UNCHECKED_CAST")
                        it.onSuccess(body.code, body.data as T, 0)
                    }
                    else -> fail(callback, body.msg ?: "", ServerException(body.code, body.msg ?: ""), body.code)
                }
            }

            override fun onFailure(call: Call<Data<T>>, t: Throwable) {
                fail(callback, "网络连接失败，请稍后重试", t, if (t is SocketTimeoutException) TIMEOUT else -1)
            }
        })
    }

    private fun <T> fail(callback: Callback<T>?, msg: String, t: Throwable, code: Int) {
        post(callback) { it.onError(msg, t, code) }
    }

    private fun <T> post(callback: Callback<T>?, action: (Callback<T>) -> Unit) {
        mainHandler.post {
            // isAlive is checked when the posted block runs, so a callback that dies while the
            // answer waits in the queue hears nothing.
            if (callback != null && callback.isAlive()) action(callback)
        }
    }
}
