/*
 * Shows the users of the current chat room and offers actions on each one. The list is fetched
 * when the screen starts and on each pull-to-refresh, and every successful load installs a new
 * UserListAdapter. Tapping a user opens a UserCardDialog whose callbacks can join a room, report,
 * invite to mic, ban, kick out after a confirm dialog, or hand the user back as the activity
 * result for gift sending. initData must create loadHelper before its first loadUserList call,
 * because both network callbacks use it.
 */
package com.tortenex.chatting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.bean.UserInfoList
import com.tortenex.chatting.net.NetService
import com.tortenex.chatting.ui.adapter.UserListAdapter
import com.tortenex.chatting.ui.listener.UserClickListener
import com.tortenex.chatting.ui.dialog.ReportDialog
import com.tortenex.chatting.ui.dialog.UserCardDialog
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.core.dialog.CommonDialog
import com.tortenex.common.helper.LoadStateManager
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.common.view.xrecyclerview.XRecyclerView

class RoomUsersActivity : BaseActivity(), UserClickListener, XRecyclerView.LoadingListener {

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_room_users
    }

    /**
     * Read once when the activity is constructed, and used by the card dialog's actions and for
     * the room id.
     */
    private val chatService: ChatService = ChatServiceHolder.getChatService()

    override fun initData() {
        setSystemBarStyle(false, false)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }

        // Pull-to-refresh is on and load-more is off, so onRefresh is the only loading hook that
        // does work.
        findViewById<XRecyclerView>(R.id.room_user_list).layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.room_user_list).setLoadingListener(this)
        findViewById<XRecyclerView>(R.id.room_user_list).setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.room_user_list).setPullRefreshEnabled(true)
        // Created and registered before loadUserList runs; reading the lateinit field any earlier
        // would throw UninitializedPropertyAccessException.
        loadHelper = LoadStateManager()
        loadHelper.register(findViewById<XRecyclerView>(R.id.room_user_list))
        loadUserList()
    }

    /**
     * Fetches every user of the current room in one request, with no paging. Both the success and
     * error paths call refreshComplete, so the pull-to-refresh indicator stops either way.
     */
    private fun loadUserList() {
        NetService.getInstance(this)
                .getUserList(ChatServiceHolder.getChatService().getRoomId(), object : Callback<UserInfoList>() {
                    override fun isAlive(): Boolean {
                        // The callback's liveness follows this activity's isCreated() state.
                        return isCreated()
                    }

                    override fun onSuccess(code: Int, result: UserInfoList, state: Int) {
                        loadHelper.showState(state)
                        // Each load builds a new adapter from result.list rather than updating the
                        // old one, and passes this activity as the click listener.
                        findViewById<XRecyclerView>(R.id.room_user_list).setAdapter(UserListAdapter(result.list, this@RoomUsersActivity))
                        findViewById<XRecyclerView>(R.id.room_user_list).refreshComplete()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        // The error view's click runs the same load again, so the user can retry
                        // after a failure.
                        loadHelper.showErrorWithListener(code, View.OnClickListener { loadUserList() })
                        ToastUtil.showNotice(this@RoomUsersActivity, msg)
                        findViewById<XRecyclerView>(R.id.room_user_list).refreshComplete()
                    }
                })
    }

    private lateinit var loadHelper: LoadStateManager

    override fun onRefresh() {
        loadUserList()
    }

    override fun onUserClick(view: View, userInfo: UserInfo) {
        showUserMenu(userInfo)
    }

    private fun showUserMenu(info: UserInfo) {
        UserCardDialog(this, chatService.getRoomId(), info.user_id, object : UserCardDialog.UserCardCallback {
            override fun onJoinRoom(roomId: Int, userId: Int) {
                // The room id goes to joinRoom as a String; the user list reloads only after a
                // successful join.
                chatService.joinRoom(this@RoomUsersActivity, roomId.toString(), object : ChatService.ChatCallback {
                    override fun onSuccess() {
                        loadUserList()
                    }

                    override fun onError(msg: String) {
                        ToastUtil.showNotice(this@RoomUsersActivity, msg)
                    }
                })
            }

            override fun onReport(userInfo: UserInfo) {
                // The reported user's id is sent as a String with report type 1.
                showReportDialog(userInfo.user_id.toString(), 1)
            }

            override fun onSendGift(userInfo: UserInfo) {
                // The caller receives the user under the extras "user_id" and "nickname" with
                // RESULT_OK, and this screen then closes.
                val intent = Intent()
                intent.putExtra("user_id", userInfo.user_id)
                intent.putExtra("nickname", userInfo.nickname)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onInviteToMic(userInfo: UserInfo) {
                chatService.inviteToMic(this@RoomUsersActivity, userInfo)
            }

            override fun onBan(userInfo: UserInfo, banTime: Int) {
                chatService.banUser(this@RoomUsersActivity, userInfo, banTime)
            }

            override fun onKickOut(userInfo: UserInfo) {
                // Kicking needs confirmation. Cancel only closes the dialog, and confirm calls
                // kickOut before closing it; the list is not reloaded here.
                val dialog = CommonDialog(this@RoomUsersActivity)
                dialog.setTitle("提示")
                dialog.setMessage("您确定要将该用户踢出房间吗？")
                dialog.setNegativeButton("取消", DismissClickListener(dialog))
                dialog.setPositiveButton("确定", View.OnClickListener {
                    chatService.kickOut(this@RoomUsersActivity, userInfo)
                    dialog.dismiss()
                })
                dialog.show()
            }
        }
        ).loadUserInfo(this)
    }

    /**
     * The dialog closes only after the server accepts the report, so on an error it stays open
     * and the user can submit again.
     */
    private fun showReportDialog(reportedId: String, type: Int) {
        ReportDialog(this, type, object : ReportDialog.ReportCallback {
            override fun onCancel(dialog: ReportDialog) {
                dialog.dismiss()
            }

            override fun onSubmit(dialog: ReportDialog, reason: Int) {
                // Sends the reported id, the type given to showReportDialog and the reason the
                // dialog picked.
                NetService.getInstance(this@RoomUsersActivity).report(reportedId, type, reason, object : Callback<BaseBean>() {
                    override fun isAlive(): Boolean {
                        return isCreated()
                    }

                    override fun onSuccess(code: Int, result: BaseBean, state: Int) {
                        ToastUtil.showTip(this@RoomUsersActivity, "举报成功")
                        dialog.dismiss()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtil.showNotice(this@RoomUsersActivity, msg)
                    }
                })
            }
        }).show()
    }

    /**
     * Left empty because load-more is disabled in initData.
     */
    override fun onLoadMore() {
    }

    companion object {

        /**
         * Builds the intent with no extras; the screen reads its room id from ChatServiceHolder.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RoomUsersActivity::class.java)
        }
    }
}
