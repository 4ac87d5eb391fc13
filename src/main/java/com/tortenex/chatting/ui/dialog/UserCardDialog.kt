/*
 * Shows a profile card for one user in a chat room. The profile is fetched first, and only then is
 * the dialog displayed. A caller builds the card with the room id, the target user id and a
 * UserCardCallback, then calls loadUserInfo. Its success handler stores the profile and calls
 * show(), whose first run reaches onCreate and then bindViews, so every view that is filled
 * depends on that stored profile. bindViews chooses the visible actions from the viewer's standing
 * and the target's data, fills the profile fields and wires the click handlers. Most actions pass
 * the profile to the callback and close the card, while following and blacklisting call network
 * services directly.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.FollowUserBean
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.net.NetService
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.core.BaseFragment
import com.tortenex.common.core.dialog.CommonDialog
import com.tortenex.common.helper.DensityUtil
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.helper.UserManager
import com.tortenex.common.net.Callback
import com.noober.background.drawable.DrawableCreator

/**
 * The private context field is the one passed in, and it is separate from Dialog's getContext().
 * Image loading and the room-click toasts use the field, while the network services, gradient
 * sizing and the follow and blacklist toasts use getContext().
 */
class UserCardDialog(private val context: Context, private val chatId: String,
                     private val targetUserId: Int, private val callback: UserCardCallback) : Dialog(context, R.style.common_dialog) {

    /**
     * Only loadUserInfo's success handler sets this. Because it is lateinit, showing the card
     * before that handler has run makes bindViews throw UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: UserInfo

    /**
     * Holds the blacklist confirmation. Each showAddBlackDialog call replaces it with a new
     * CommonDialog, and that dialog's own button handlers read it back.
     */
    lateinit var addBlackDialog: CommonDialog

    /**
     * Runs only on the first show(). Texts and visibilities therefore reflect the profile stored
     * at that moment, while the click handlers read userInfo when clicked and so see any profile
     * stored later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_user_card)
        bindViews(context)
    }

    /**
     * Must be called to get the card on screen. The liveness check uses this context parameter,
     * which may differ from the constructor context.
     */
    fun loadUserInfo(context: Context) {
        NetService.getInstance(context)
                .getUserInfo(chatId, targetUserId, object : Callback<UserInfo>() {
                    override fun onSuccess(code: Int, bean: UserInfo, state: Int) {
                        userInfo = bean
                        // The profile is stored before the liveness check, so a dead host still
                        // leaves userInfo set, but no dialog appears.
                        if (!isAlive()) {
                            return
                        }
                        show()
                    }

                    // On failure the message is shown as a notice and the card stays hidden.
                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtil.showNotice(context, msg)
                    }

                    override fun isAlive(): Boolean {
                        // Only BaseActivity, BaseFragment and Application pass this check. Any
                        // other type returns false, so with such a context the card never shows
                        // even after a successful fetch.
                        return when (val target: Any = context) {
                            is BaseActivity -> target.isCreated()
                            is BaseFragment -> target.isAttached()
                            is Application -> true
                            else -> false
                        }
                    }
                })
    }

    private fun bindViews(context: Context) {

        // Branch order matters. The self check comes first, so an owner or manager opening their
        // own card gets the self layout with every action hidden. The owner check also precedes
        // the manager check.
        when {
            //我自己
            targetUserId == UserManager.getUserId() -> {
                // On one's own card both button rows and all gift, invite, report and blacklist
                // actions are hidden.
                findViewById<LinearLayout>(R.id.btn_layout_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btn_layout_2).visibility = View.GONE
                findViewById<TextView>(R.id.report_user).visibility = View.GONE
                findViewById<TextView>(R.id.addblack_user).visibility = View.GONE
                findViewById<TextView>(R.id.invite_to_mic).visibility = View.GONE
                findViewById<TextView>(R.id.send_gift).visibility = View.GONE
            }
            //房主
            ChatServiceHolder.getChatService().isOwner() -> {
                // An owner sees both rows plus invite and gift, whatever the target's role is.
                findViewById<LinearLayout>(R.id.btn_layout_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_layout_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.invite_to_mic).visibility = View.VISIBLE
                findViewById<TextView>(R.id.send_gift).visibility = View.VISIBLE
            }
            //管理员
            ChatServiceHolder.getChatService().isManager() -> {
                //被查看对象是管理员时不能靠麦 不能下麦
                if (userInfo.user_role == 2) {
                    // For a manager viewer, a target with user_role 2 gets only the first row and
                    // the gift button. Any other user_role gets the same layout as the owner
                    // branch.
                    findViewById<LinearLayout>(R.id.btn_layout_1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.btn_layout_2).visibility = View.GONE
                    findViewById<TextView>(R.id.invite_to_mic).visibility = View.GONE
                    findViewById<TextView>(R.id.send_gift).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.btn_layout_1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.btn_layout_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.invite_to_mic).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.send_gift).visibility = View.VISIBLE
                }
            }
            //普通用户 给礼物 举报 拉黑
            else -> {
                // Any other viewer gets only the first row and the gift button.
                findViewById<LinearLayout>(R.id.btn_layout_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_layout_2).visibility = View.GONE
                findViewById<TextView>(R.id.invite_to_mic).visibility = View.GONE
                findViewById<TextView>(R.id.send_gift).visibility = View.VISIBLE
            }
        }

        // These updates take getRole() as the viewer's role, a number separate from the isOwner
        // and isManager checks above. They run in every branch, even for buttons that were just
        // hidden. A type other than 0 is passed as the on-mic flag.
        updateInviteButton(ChatServiceHolder.getChatService().getRole(), userInfo.user_role,
                userInfo.type != 0)

        // The same on-mic flag decides whether a mic ban is offered, and status picks its label.
        updateBanMicButton(ChatServiceHolder.getChatService().getRole(), userInfo.user_role,
                userInfo.type != 0, userInfo.status)

        // A speak value of 0 offers a word ban. Any other value shows the lift label.
        updateBanWordButton(ChatServiceHolder.getChatService().getRole(), userInfo.user_role,
                userInfo.speak == 0)

        updateKickOutButton(ChatServiceHolder.getChatService().getRole(), userInfo.user_role)

        ImageLoader.load(context, userInfo.face, findViewById<ImageView>(R.id.user_icon))

        findViewById<TextView>(R.id.like_num_tv).text = userInfo.love.toString()

        // The follower count is shown after a fixed label prefix, with no formatting, so large
        // counts appear in full.
        findViewById<TextView>(R.id.user_fans).text = "粉丝：${userInfo.fans_number}"

        // Worked example: with good_number_state 1, good_number 888 and user_id 10025, this shows
        // ID:888 with the user_icon_liang drawable. With any other state it shows ID:10025.
        findViewById<TextView>(R.id.user_id).text = "ID:${if (userInfo.good_number_state == 1) userInfo.good_number else userInfo.user_id}"
        // A resource id of 0 clears the left drawable, so no icon remains when the plain id is
        // shown.
        findViewById<TextView>(R.id.user_id).setCompoundDrawablesWithIntrinsicBounds(
                if(userInfo.good_number_state == 1) R.drawable.user_icon_liang else 0,
                0, 0, 0
        )


        // An empty city hides both the city text and its divider, so no separator is left standing
        // alone.
        if (userInfo.city.isEmpty()) {
            findViewById<TextView>(R.id.user_local).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.user_local).visibility = View.VISIBLE
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.user_local).text = userInfo.city
        }

        findViewById<TextView>(R.id.user_age).text = userInfo.age.toString()

        // TextUtils.isEmpty treats null and a zero-length signature alike and hides the view in
        // both cases. The text is assigned either way.
        findViewById<TextView>(R.id.user_sign).visibility = if (TextUtils.isEmpty(userInfo.signature)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.user_sign).text = userInfo.signature

        // The wealth icon is always loaded, with the charm placeholder as the fallback image.
        ImageLoader.load(context, userInfo.wealth_level.icon, findViewById<ImageView>(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)

        //魅力等级比平民才显示
        if (userInfo.charm_level.grade == 1) {
            // Charm grade 1 shows only the placeholder and fetches nothing. Every other grade
            // loads its icon, using the same placeholder as fallback.
            findViewById<ImageView>(R.id.charm_level_iv).setImageResource(R.drawable.common_charm_icon_placeholder_m)
        } else {
            ImageLoader.load(context, userInfo.charm_level.icon, findViewById<ImageView>(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
        }

        // Gender 1 selects the man background and icon. Any other value, including 0, selects the
        // women pair.
        findViewById<TextView>(R.id.user_age).setBackgroundResource(if (userInfo.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
        findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (userInfo.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)

        ///////////////////////////////////////////////////////////////////////////
        // 昵称
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.user_nick).text = userInfo.nickname

        // The local-room entry needs a non-zero id and a target other than the viewer. The
        // user_room entry below only needs a non-zero id, so it can appear on one's own card.
        if (userInfo.user_local_room_id != 0 && targetUserId != UserManager.getUserId()) {
            findViewById<TextView>(R.id.user_local_room).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.user_local_room).visibility = View.GONE
        }

        if (userInfo.user_room_id == 0) {
            findViewById<TextView>(R.id.user_room).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.user_room).visibility = View.VISIBLE
        }

        // The home-page shortcut appears only on one's own card.
        if (targetUserId == UserManager.getUserId()) {
            findViewById<TextView>(R.id.home_page_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.home_page_tv).visibility = View.GONE
        }

        // The initial follow label and colour come from is_follow == 1. After a click, followUser
        // sets them from the server reply instead.
        if (userInfo.is_follow == 1) {
            findViewById<TextView>(R.id.follow_someone).text = "已关注"
            findViewById<TextView>(R.id.follow_someone).setTextColor(Color.parseColor("#FF6086"))
        } else {
            findViewById<TextView>(R.id.follow_someone).text = "关注"
            findViewById<TextView>(R.id.follow_someone).setTextColor(Color.parseColor("#222222"))
        }

        ///////////////////////////////////////////////////////////////////////////
        // 送礼物
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.send_gift).setOnClickListener(object : View.OnClickListener {
            // The gift, report, invite, ban and kick handlers share one pattern: pass the current
            // profile to the callback, then close the card.
            override fun onClick(v: View?) {
                callback.onSendGift(userInfo)
                dismiss()
            }

        })
        ///////////////////////////////////////////////////////////////////////////
        // 关注他人
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.follow_someone).setOnClickListener(object : View.OnClickListener {
            // Following keeps the card open so the label change can be seen. The view is looked up
            // again on each click.
            override fun onClick(v: View?) {
                followUser(findViewById<TextView>(R.id.follow_someone), userInfo.user_id)
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 发消息
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.send_msg).setOnClickListener(object : View.OnClickListener {
            // Opens the private chat route with the user id as a string, plus the nickname and
            // avatar, and then closes the card.
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/chatting/privatechat")
                        .withString("CHAT_ID", "${userInfo.user_id}")
                        .withString("FROM_USER_NICKNAME", userInfo.nickname)
                        .withString("FROM_USER_AVTER", userInfo.face).navigation()
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 查看资料
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.visit_homepage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", "${userInfo.user_id}").navigation()
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 主页按钮被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.home_page_tv).setOnClickListener(object : View.OnClickListener {
            // Uses the same route and extra as the visit_homepage handler.
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", "${userInfo.user_id}").navigation()
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 用户加入的房间被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.user_room).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Room ids are Int and chatId is a String, so the id is converted before
                // comparing. For example, user_room_id 305 with chatId "305" shows a toast and
                // leaves the card open.
                if (userInfo.user_room_id.toString() == chatId) {
                    ToastUtil.showMessage(context, "您已在该房间")
                    return
                }

                callback.onJoinRoom(userInfo.user_room_id, userInfo.user_id)
                dismiss()
            }

        })

        // Uses the same guard as the user_room handler, but with the local room id.
        findViewById<TextView>(R.id.user_local_room).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (userInfo.user_local_room_id.toString() == chatId) {
                    ToastUtil.showMessage(context, "您已在该房间")
                    return
                }

                callback.onJoinRoom(userInfo.user_local_room_id, userInfo.user_id)
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 举报该用户被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.report_user).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onReport(userInfo)
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 拉黑该用户被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.addblack_user).setOnClickListener(object : View.OnClickListener {
            // Blacklisting does not close the card here. The card is closed only when the
            // confirmation is accepted.
            override fun onClick(v: View?) {
                showAddBlackDialog(userInfo.user_id)
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 邀请上麦被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.invite_to_mic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onInviteToMic(userInfo)
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 禁麦按键被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.ban_user_mic).setOnClickListener(object : View.OnClickListener {
            // Type 0 asks for a mic ban, and the word-ban handler below passes 1.
            override fun onClick(v: View?) {
                callback.onBan(userInfo, 0)
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 禁言按键被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.ban_user_word).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onBan(userInfo, 1)
                dismiss()
            }

        })

        ///////////////////////////////////////////////////////////////////////////
        // 踢出房间按钮被点击
        ///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.kick_out).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onKickOut(userInfo)
                dismiss()
            }

        })
    }


    /**
     * targetRole is not read here.
     */
    private fun updateInviteButton(myRole: Int, targetRole: Int, onMic: Boolean) {
        // Role 0 leaves the label and background as laid out.
        if (myRole == 0) {
            return
        }

        // On a mic the button offers 下麦 with a purple gradient. Off a mic it offers 抱麦 with a blue
        // gradient. Both gradients use 20dp corners converted to pixels.
        if (onMic) {
            findViewById<TextView>(R.id.invite_to_mic).text = "下麦"
            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 20.0f).toFloat())
                    .setGradientColor(Color.parseColor("#E865FF"), Color.parseColor("#6B00C6"))
                    .setGradientAngle(-180)
                    .build()
            findViewById<TextView>(R.id.invite_to_mic).background = drawable
        } else {
            findViewById<TextView>(R.id.invite_to_mic).text = "抱麦"
            val drawable = DrawableCreator.Builder()
                    .setCornersRadius(DensityUtil.dp2px(getContext(), 20.0f).toFloat())
                    .setGradientColor(Color.parseColor("#8149FF"), Color.parseColor("#342EFF"))
                    .setGradientAngle(-180)
                    .build()
            findViewById<TextView>(R.id.invite_to_mic).background = drawable
        }
    }

    /**
     * Viewer role 1 against target role 0 follows the on-mic flag. Against target role 1 the
     * button is always disabled, and any other target role is left as laid out. Viewer role 2
     * ignores targetRole and uses only the flag. Any other viewer role changes nothing. Enabled
     * pairs with dark text and disabled with grey, and the label is set only when the button is
     * enabled.
     */
    private fun updateBanMicButton(myRole: Int, targetRole: Int, canBan: Boolean, status: Int) {
        when (myRole) {
            1 -> {
                when (targetRole) {
                    0 -> {
                        if (!canBan) {
                            findViewById<TextView>(R.id.ban_user_mic).isEnabled = false
                            findViewById<TextView>(R.id.ban_user_mic).setTextColor(Color.parseColor("#999999"))
                        } else {
                            findViewById<TextView>(R.id.ban_user_mic).isEnabled = true
                            findViewById<TextView>(R.id.ban_user_mic).setTextColor(Color.parseColor("#222222"))
                            updateBanMicText(status)
                        }
                    }
                    1 -> {
                        findViewById<TextView>(R.id.ban_user_mic).setTextColor(Color.parseColor("#999999"))
                        findViewById<TextView>(R.id.ban_user_mic).isEnabled = false
                    }
                }
            }
            2 -> {
                if (!canBan) {
                    findViewById<TextView>(R.id.ban_user_mic).isEnabled = false
                    findViewById<TextView>(R.id.ban_user_mic).setTextColor(Color.parseColor("#999999"))
                } else {
                    findViewById<TextView>(R.id.ban_user_mic).isEnabled = true
                    findViewById<TextView>(R.id.ban_user_mic).setTextColor(Color.parseColor("#222222"))
                    updateBanMicText(status)
                }
            }
        }
    }

    /**
     * Status 0 and status 1 both show the ban label, and status 2 shows the lift label. Any other
     * value keeps the existing text.
     */
    private fun updateBanMicText(status: Int) {
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.ban_user_mic).text = "禁麦"
            }
            1 -> {
                findViewById<TextView>(R.id.ban_user_mic).text = "禁麦"
            }
            2 -> {
                findViewById<TextView>(R.id.ban_user_mic).text = "解除禁麦"
            }
        }
    }

    private fun updateBanWordButton(myRole: Int, targetRole: Int, canBan: Boolean) {
        // This disable has no early return, so the label below still follows canBan. Other role
        // pairs keep the layout's enabled state and colour.
        if (myRole == 1 && targetRole == 1) {
            findViewById<TextView>(R.id.ban_user_word).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.ban_user_word).isEnabled = false
        }

        if (canBan) {
            findViewById<TextView>(R.id.ban_user_word).text = "禁言"
        } else {
            findViewById<TextView>(R.id.ban_user_word).text = "解除禁言"
        }
    }

    /**
     * Only viewer role 1 against target role 1 disables kick-out. The label never changes.
     */
    private fun updateKickOutButton(myRole: Int, targetRole: Int) {
        if (myRole == 1 && targetRole == 1) {
            findViewById<TextView>(R.id.kick_out).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.kick_out).isEnabled = false
        }
    }

    private fun followUser(view: TextView, userId: Int) {

        // The server decides the toggle. The handler applies bean.is_follow from the reply instead
        // of flipping local state: 0 shows unfollowed, and any other value shows followed.
        // userInfo.is_follow itself is never updated.
        NetService.getInstance(getContext()).followSomeBodyAction(userId, object : Callback<FollowUserBean>() {
            override fun onSuccess(code: Int, bean: FollowUserBean, state: Int) {
                if (bean.is_follow == 0) {
                    view.text = "关注"
                    view.setTextColor(Color.parseColor("#222222"))
                    ToastUtil.showMessage(getContext(), "取消关注")
                } else {
                    view.text = "已关注"
                    view.setTextColor(Color.parseColor("#FF6086"))
                    ToastUtil.showMessage(getContext(), "关注成功")
                }
            }

            // A failed request leaves the label unchanged and shows the message as a notice.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(getContext(), msg)
            }

            // Liveness is tied to isShowing, so a reply that arrives after the card has closed is
            // reported as belonging to a dead host.
            override fun isAlive(): Boolean {
                return isShowing
            }

        })
    }


    private fun showAddBlackDialog(userId: Int) {
        // The chain sets the message, title and both buttons before show(). The field is assigned
        // before any button handler can run, so those handlers can refer to it.
        addBlackDialog = CommonDialog(getContext())
                .setMessage("拉黑后对方将不能与你私聊，进入你的房间，你可在房间设置黑名单中取消拉黑")
                .setTitle("提示")
                .setNegativeButton("取消", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        addBlackDialog.dismiss()
                    }

                })
                .setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Order of steps: close the card, send the blacklist request, then close
                        // the confirmation. The request is not awaited before the dialogs close.
                        dismiss()
                        // This uses the common module's NetService, a different class from the
                        // chatting NetService used elsewhere in this file. The id is sent as a
                        // string.
                        com.tortenex.common.net.NetService.getInstance(getContext())
                                .addBlack(userId.toString(), object : Callback<BaseBean>() {
                                    override fun onSuccess(code: Int, bean: BaseBean, state: Int) {
                                        ToastUtil.showMessage(getContext(), "拉黑成功")
                                    }

                                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                                        ToastUtil.showMessage(getContext(), msg)
                                    }

                                    // This always reports alive, so the result toast can appear
                                    // after both dialogs have closed.
                                    override fun isAlive(): Boolean {
                                        return true
                                    }

                                })

                        addBlackDialog.dismiss()
                    }

                })
        addBlackDialog.show()
    }


    /**
     * The host implements these actions. The card only supplies the profile or ids and, except on
     * the same-room guard, closes itself after the call.
     */
    interface UserCardCallback {

        /**
         * Receives either user_room_id or user_local_room_id, depending on which entry was
         * clicked, together with the target's user_id.
         */
        fun onJoinRoom(roomId: Int, userId: Int)

        fun onReport(userInfo: UserInfo)

        /**
         * type is 0 from the mic-ban button and 1 from the word-ban button.
         */
        fun onBan(userInfo: UserInfo, type: Int)

        fun onSendGift(userInfo: UserInfo)

        fun onInviteToMic(userInfo: UserInfo)

        fun onKickOut(userInfo: UserInfo)
    }
}
