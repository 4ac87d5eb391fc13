/*
 * Loads the agreement through its own Retrofit interface and shows it in the shared web layout.
 * The title goes to web_title and the HTML content into web_view. RetrofitClient.sign is called
 * with no pairs, so the request adds no fields of its own. An error shows the server message, and
 * the back button closes the screen.
 */
package com.tortenex.user.view.agreement

import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortenex.common.R
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.common.net.Data
import com.tortenex.common.net.RetrofitClient
import com.tortenex.user.bean.AgreementBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Shows the user agreement that the server holds.
 */
@Route(path = "/user/agreement")
class AgreementActivity : BaseActivity() {

    /**
     * Declared inside the activity and built with RetrofitClient.create each time initData runs.
     */
    interface Api {
        @FormUrlEncoded
        @POST("user/agreement")
        fun getAgreement(@FieldMap params: Map<String, String>): Call<Data<AgreementBean>>
    }

    /**
     * The layout and view ids come from the common module's R, as the import shows.
     */
    override fun getLayoutId() = R.layout.common_activity_web

    override fun initData() {
        findViewById<TextView>(R.id.web_back).setOnClickListener { finish() }
        val api = RetrofitClient.create(Api::class.java)
        RetrofitClient.enqueue(api.getAgreement(RetrofitClient.sign()), object : Callback<AgreementBean>() {
            override fun onSuccess(code: Int, data: AgreementBean, state: Int) {
                findViewById<TextView>(R.id.web_title).text = data.title
                // With a null base URL the HTML is rendered as given, in utf-8, and relative links
                // in it have no base page to resolve against.
                findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, data.content,
                        "text/html", "utf-8", null)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(this@AgreementActivity, msg)
            }

            override fun isAlive() = isCreated
        })
    }
}
