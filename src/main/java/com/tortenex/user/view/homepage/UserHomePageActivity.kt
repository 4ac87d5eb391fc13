/*
 * Reads the user_id extra, using an empty string when it is absent, and asks getUserHomePage for
 * that profile. On success it fills the avatar, the nickname, an "ID: " line, the age with 岁
 * added, the signature and a follow label. On error it shows the message as a toast.
 */
package com.tortenex.user.view.homepage

import android.widget.ImageView
import android.widget.TextView
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.user.R
import com.tortenex.user.bean.UserProfileBean
import com.tortenex.user.net.NetService

/**
 * A user's home page (route /user/userhomepage, extra user_id): the profile from the server.
 */
class UserHomePageActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.user_activity_home_page

    override fun initData() {
        // A missing extra becomes "", and the request is still sent with an empty user_id.
        val userId = intent.getStringExtra("user_id") ?: ""
        NetService.getInstance(this).getUserHomePage(userId, object : Callback<UserProfileBean>() {
            override fun onSuccess(code: Int, data: UserProfileBean, state: Int) {
                ImageLoader.loadAvatar(this@UserHomePageActivity, data.face, findViewById<ImageView>(R.id.iv_face))
                findViewById<TextView>(R.id.tv_nickname).text = data.nickname
                findViewById<TextView>(R.id.tv_user_id).text = "ID: ${data.user_id}"
                // E.g. age 23 shows as "23岁".
                findViewById<TextView>(R.id.tv_age).text = "${data.age}岁"
                findViewById<TextView>(R.id.tv_signature).text = data.signature
                // Only is_follow 1 reads as 已关注; 0 or any other value shows 未关注.
                findViewById<TextView>(R.id.tv_follow).text = if (data.is_follow == 1) "已关注" else "未关注"
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showToast(this@UserHomePageActivity, msg)
            }

            // Answers from BaseActivity's isCreated().
            override fun isAlive() = isCreated()
        })
    }
}
