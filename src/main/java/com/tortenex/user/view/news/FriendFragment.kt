/*
 * Loads a list of user profiles from the server for the type stored in the fragment's arguments,
 * shows one row per user, and opens that user's home page on a tap. newInstance stores the type.
 * initViews attaches UserRowAdapter over the shared users list and calls refresh. Each successful
 * answer replaces that list's contents in place and then notifies the adapter.
 */
package com.tortenex.user.view.news

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.common.core.BaseFragment
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.user.R
import com.tortenex.user.bean.UserProfileBean
import com.tortenex.user.net.NetService

/**
 * The users that the signed-in user follows (type 1) or its fans (type 2), from the server; a tap
 * opens the user's home page.
 */
class FriendFragment : BaseFragment() {

    private val users = ArrayList<UserProfileBean>()
    /**
     * The adapter holds this same list instance, so refresh has to change it with clear and
     * addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private val adapter = UserRowAdapter(users, { row, user ->
        ImageLoader.loadAvatar(row.context, user.face, row.findViewById<ImageView>(R.id.iv_face))
        row.findViewById<TextView>(R.id.tv_nickname).text = user.nickname
        row.findViewById<TextView>(R.id.tv_signature).text = user.signature
    }, { user ->
        ARouter.getInstance().build("/user/userhomepage").withString("user_id", "${user.user_id}").navigation()
    })

    override fun getLayoutId() = R.layout.user_fragment_list

    override fun initViews(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refresh()
    }

    /**
     * Reads "type" through arguments!!, so the fragment must be built by newInstance or be given
     * arguments some other way. An empty answer simply clears the rows.
     */
    fun refresh() {
        NetService.getInstance(requireContext()).getFriendList(arguments!!.getInt("type"), object : Callback<List<UserProfileBean>>() {
            override fun onSuccess(code: Int, data: List<UserProfileBean>, state: Int) {
                users.clear()
                users.addAll(data)
                adapter.notifyDataSetChanged()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showToast(requireContext(), msg)
            }

            // Answers with BaseFragment's isAttached. onError calls requireContext, which throws
            // once the fragment is detached.
            override fun isAlive() = isAttached()
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = FriendFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
