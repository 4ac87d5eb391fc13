/*
 * Turns a list of chat-room messages into RecyclerView rows, with one row kind per message type.
 * getItemViewType maps each message's opt to an integer view type, and inflateViewHolder picks one
 * of three layouts for that type. MsgViewHolder.bind then fills the layout from msgList at the
 * bound position. Several row kinds take their text from buildMessageText, which builds a coloured
 * SpannableString whose name ranges carry UserClickSpan. Taps on names, avatars, rows and the
 * welcome button go either to the UserClickListener passed in or to ChatServiceHolder, and
 * assigning a new list to msgList redraws every row.
 */
package com.tortenex.chatting.ui.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.MsgBean
import com.tortenex.chatting.bean.MsgType
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.ui.listener.UserClickListener
import com.tortenex.common.helper.DensityUtil
import com.tortenex.common.helper.DrawableSpan
import com.tortenex.common.helper.GiftDrawableLoader
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.helper.UserManager

/**
 * The context serves layout inflation, image loading, resource lookup, the clipboard and toasts.
 * The listener receives every user tap and message-action tap made from any row or span.
 */
class ChatMsgAdapter(private val context: Context, private var listener: UserClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a list swaps the reference and calls notifyDataSetChanged. Adding to or removing
     * from the current list in place triggers no notify call from this class.
     */
    var msgList: ArrayList<MsgBean> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the very object held in msgList, not a copy, so getItemViewType (which reads
     * messages) and bind (which reads msgList) always see the same data.
     */
    val messages: ArrayList<MsgBean>
        get() = msgList

    /**
     * View type ids 0 to 9. getItemViewType returns them, and inflateViewHolder and bind compare
     * itemViewType against them, so every id must stay distinct.
     */
    private var unknownViewType = 0//未知消息类型
    private var joinViewType = 1//进驻消息类型
    private var banWordViewType = 2//聊天提示类型
    private var giftViewType = 3//礼物类型
    private var noticeViewType = 4//房间公告类型
    private var officeViewType = 5//系统消息类型
    private var emojiViewType = 6//骰子类型
    private var roomCollectViewType = 7//房间收藏类型
    private var winningViewType = 8//中奖通知类型
    private var goldenEggsViewType = 9//变身金蛋类型

    /**
     * Indexed directly by emoji_result, so a result of 0 shows chatting_dice_point_1 and a result
     * of 5 shows chatting_dice_point_6. The ball table below has ten entries, covering results 0
     * to 9.
     */
    private val diceImageIds = intArrayOf(R.drawable.chatting_dice_point_1, R.drawable.chatting_dice_point_2, R.drawable.chatting_dice_point_3, R.drawable.chatting_dice_point_4, R.drawable.chatting_dice_point_5, R.drawable.chatting_dice_point_6)
    private val ballImageIds = intArrayOf(R.drawable.chatting_ball_point_0, R.drawable.chatting_ball_point_1, R.drawable.chatting_ball_point_2, R.drawable.chatting_ball_point_3, R.drawable.chatting_ball_point_4, R.drawable.chatting_ball_point_5, R.drawable.chatting_ball_point_6, R.drawable.chatting_ball_point_7, R.drawable.chatting_ball_point_8, R.drawable.chatting_ball_point_9)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindHolder(holder as MsgViewHolder, position)

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) =
            inflateViewHolder(group, viewType)

    /**
     * Any opt not listed here, such as MsgType.TEXT_MSG, falls to unknownViewType (0). Those rows
     * take the normal layout and the final else branch of bind.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messages[position].opt) {
            MsgType.JOIN_CHAT -> joinViewType
            MsgType.BAN_USER_WORD -> banWordViewType
            MsgType.GIFT -> giftViewType
            MsgType.NOTICE -> noticeViewType
            MsgType.OFFICE_MSG -> officeViewType
            MsgType.EMOJI -> emojiViewType
            MsgType.ROOM_COLLECT -> roomCollectViewType
            MsgType.WINNING_MSG -> winningViewType
            MsgType.GOLDEN_EGGS_UPGRADE -> goldenEggsViewType
            else -> unknownViewType
        }
    }

    /**
     * Only three layouts exist. The join type uses the join layout. Ban-word, notice, office,
     * room-collect, winning and golden-egg types share the word layout, while gift, emoji and
     * unknown types share the normal layout. bind must only look up view ids that exist in the
     * layout chosen here.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MsgViewHolder {
        val view: View
        if (viewType == joinViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_join_list, parent, false)
        } else if (viewType == banWordViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == giftViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        } else if (viewType == noticeViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == officeViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == emojiViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        } else if (viewType == roomCollectViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == winningViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == goldenEggsViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        }

        return MsgViewHolder(view)
    }

    /**
     * Kept separate from onBindViewHolder, which only casts the generic holder to MsgViewHolder;
     * every holder this adapter creates is a MsgViewHolder.
     */
    fun bindHolder(holder: MsgViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = msgList.size

    inner class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Branches on itemViewType, the type fixed when the holder was created, rather than
         * re-reading the message's opt. The branch therefore always matches the inflated layout.
         */
        fun bind(position: Int) {
            // Taps act on the message bound here, though a removal may shift its position.
            val msg = msgList[position]
            // LinkMovementMethod is what routes touches to ClickableSpans inside the TextView.
            // Without it, spans set by buildMessageText would not react to taps.
            if (itemViewType == officeViewType) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(msgList[position])
                itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_system_msg)
            } else if (itemViewType == banWordViewType || itemViewType == noticeViewType || itemViewType == roomCollectViewType) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(msgList[position])
                itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_room_msg)
            } else if (itemViewType == joinViewType) {
                // Wealth and charm badges load with a placeholder shown while the image is
                // missing. The nickname plus join text come from buildMessageText, with the
                // nickname tappable.
                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)

                itemView.findViewById<TextView>(R.id.user_nick_tv).text = buildMessageText(msgList[position])

                itemView.setOnClickListener { listener.onUserClick(it, msg.fromUserInfo)}

                // The welcome button shows only when the joining user is not the current user and
                // the current user is the room owner or a room manager.
                if (msgList[position].fromUserInfo.user_id != UserManager.getUserId() && (ChatServiceHolder.instance.isRoomOwner || ChatServiceHolder.instance.isRoomManager)) {
                    itemView.findViewById<TextView>(R.id.welcome_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.welcome_tv).setOnClickListener {
                        // Sends a plain text message into the current room, made of a fixed
                        // greeting followed by the joiner's nickname.
                        ChatServiceHolder.instance.sendMessage(MsgType.TEXT_MSG, "欢迎" + msg.fromUserInfo.nickname, ChatServiceHolder.instance.roomId)
                    }
                } else {
                    // Holders are recycled between positions, so the button must be hidden
                    // explicitly. Otherwise a row bound earlier with the button visible would keep
                    // showing it.
                    itemView.findViewById<TextView>(R.id.welcome_tv).visibility = View.GONE
                }
            } else if (itemViewType == emojiViewType) {
                ImageLoader.load(context, msgList[position].fromUserInfo.face, itemView.findViewById(R.id.user_header_iv))

                itemView.findViewById<TextView>(R.id.user_nick_tv).text = msgList[position].fromUserInfo.nickname

                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
                itemView.findViewById<TextView>(R.id.user_age).text = msgList[position].fromUserInfo.age.toString()
                // A gender of 1 picks the male background and icon; any other value, including 0,
                // picks the female ones.
                itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
                itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
                // user_role 0 hides the badge, 2 shows the owner flag, and every other non-zero
                // role shows the manager flag. Setting visibility on both paths keeps recycled
                // rows correct.
                if (msgList[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (msgList[position].fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                itemView.findViewById<ImageView>(R.id.user_header_iv).setOnClickListener { listener.onUserClick(it, msg.fromUserInfo) }

                itemView.findViewById<TextView>(R.id.msg_content_tv).movementMethod = LinkMovementMethod.getInstance()
                val content = "摇出了(Img)"
                val sp = SpannableString(content)
                // An emoji_id of exactly 35 selects the ten ball images; every other id selects
                // the six dice images.
                val imageIds = if (msgList[position].emojiBean!!.emoji_id == 35) ballImageIds else diceImageIds
                // getOrNull gives null for a negative result or one past the table end, such as 6
                // for dice or 10 for balls. In that case no image span is set and the literal
                // "(Img)" text stays visible.
                val imageId = imageIds.getOrNull(msgList[position].emojiBean!!.emoji_result)
                if (imageId != null) {
                    val drawable: Drawable = context.resources.getDrawable(imageId)
                    // Gives the drawable its minimum size as bounds before wrapping it, so it
                    // occupies a defined area in the text line.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    // The image span covers exactly the five characters of "(Img)", replacing that
                    // placeholder text with the picture.
                    sp.setSpan(DrawableSpan(drawable), content.indexOf("(Img)"), content.indexOf("(Img)") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                itemView.findViewById<TextView>(R.id.msg_content_tv).text = sp
            } else if (itemViewType == giftViewType) {
                ImageLoader.load(context, msgList[position].fromUserInfo.face, itemView.findViewById(R.id.user_header_iv))

                itemView.findViewById<TextView>(R.id.user_nick_tv).text = msgList[position].fromUserInfo.nickname

                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
                itemView.findViewById<TextView>(R.id.user_age).text = msgList[position].fromUserInfo.age.toString()
                itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
                itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
                if (msgList[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (msgList[position].fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                itemView.findViewById<ImageView>(R.id.user_header_iv).setOnClickListener { listener.onUserClick(it, msg.fromUserInfo) }


                itemView.findViewById<TextView>(R.id.msg_content_tv).movementMethod = LinkMovementMethod.getInstance()
                val content = "送给 ${msgList[position].toUserInfo.nickname} ${msgList[position].giftBean?.giftNum}个(Img)"
                val sp = SpannableString(content)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6086")), content.indexOf(msgList[position].toUserInfo.nickname), (content.indexOf(msgList[position].toUserInfo.nickname) + msgList[position].toUserInfo.nickname.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // The gift image is loaded at 30dp, converted to pixels for this device. The
                // target TextView is also handed to the loader.
                val size = DensityUtil.dp2px(context, 30f)
                val drawable = GiftDrawableLoader(itemView.findViewById<TextView>(R.id.msg_content_tv), context, size).load(msgList[position].giftBean!!.giftIcon)
                sp.setSpan(DrawableSpan(drawable), content.indexOf("(Img)"), content.indexOf("(Img)") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                sp.setSpan(UserClickSpan(msgList[position].toUserInfo), content.indexOf(msgList[position].toUserInfo.nickname), (content.indexOf(msgList[position].toUserInfo.nickname) + msgList[position].toUserInfo.nickname.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = sp
            } else if (itemViewType == winningViewType) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()

                val content: String
                // Compares chatId with the big-group id after removing the configured prefix,
                // which tells big-group winning notices apart from others. A notice from the same
                // room gets the room icon and short text. A notice from another room gets the
                // system icon and a longer framed text. A notice not from that group gets the
                // short text and room icon.
                if (msgList[position].chatId == UserManager.imDevelopBean!!.imBigGroupID.replace(UserManager.imDevelopBean!!.prefix, "")) {
                    if (msgList[position].roomId == ChatServiceHolder.instance.roomId) {
                        content = "${msgList[position].fromUserInfo.nickname}在砸蛋夺宝中获得了(Img)(${msgList[position].giftBean?.giftPrice}钻) x${msgList[position].giftBean?.giftNum}"
                        itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_room_msg)
                    } else {
                        content = "666666，${msgList[position].fromUserInfo.nickname}在砸蛋夺宝中获得了(Img)(${msgList[position].giftBean?.giftPrice}钻) x${msgList[position].giftBean?.giftNum}，真是羡煞旁人~"
                        itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_system_msg)
                    }
                } else {
                    content = "${msgList[position].fromUserInfo.nickname}在砸蛋夺宝中获得了(Img)(${msgList[position].giftBean?.giftPrice}钻) x${msgList[position].giftBean?.giftNum}"
                    itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_room_msg)
                }


                val sp = SpannableString(content)
                // Nickname colour and tap span again rely on the first indexOf match. A nickname
                // that is empty or repeated would move or shrink these ranges.
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6086")), content.indexOf(msgList[position].fromUserInfo.nickname), (content.indexOf(msgList[position].fromUserInfo.nickname) + msgList[position].fromUserInfo.nickname.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(msgList[position].fromUserInfo), content.indexOf(msgList[position].fromUserInfo.nickname), (content.indexOf(msgList[position].fromUserInfo.nickname) + msgList[position].fromUserInfo.nickname.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val size = DensityUtil.dp2px(context, 30f)
                val drawable = GiftDrawableLoader(itemView.findViewById<TextView>(R.id.name), context, size).load(msgList[position].giftBean!!.giftIcon)
                sp.setSpan(DrawableSpan(drawable), content.indexOf("(Img)"), content.indexOf("(Img)") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // This second clickable region starts right after the nickname and runs to the end
                // of the text, so tapping anything but the name triggers the winning action with
                // the message's chatId. Removing the underline keeps the text looking plain.
                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View?) {
                        listener.onMessageAction(MsgType.WINNING_MSG, msg.chatId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, (content.indexOf(msgList[position].fromUserInfo.nickname) + msgList[position].fromUserInfo.nickname.length), (sp.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.name).text = sp

                // A row-level tap sends the same action, covering taps outside the text.
                itemView.setOnClickListener { listener.onMessageAction(MsgType.WINNING_MSG, msg.chatId) }
            } else if (itemViewType == goldenEggsViewType) {
                itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.chatting_room_icon_system_msg)
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(msgList[position])
                // Only the text view is clickable here. It passes the room id from roomInfo so the
                // listener can act on the room where the golden egg changed.
                itemView.findViewById<TextView>(R.id.name).setOnClickListener { listener.onMessageAction(MsgType.GOLDEN_EGGS_UPGRADE, msg.roomInfo.roomId) }
            } else {
                ImageLoader.load(context, msgList[position].fromUserInfo.face, itemView.findViewById(R.id.user_header_iv))

                itemView.findViewById<TextView>(R.id.user_nick_tv).text = msgList[position].fromUserInfo.nickname

                // Plain messages show content as ordinary text with no spans. This is also the
                // text that a long press copies.
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = msgList[position].content

                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
                ImageLoader.loadWithPlaceholder(context, msgList[position].fromUserInfo.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
                itemView.findViewById<TextView>(R.id.user_age).text = msgList[position].fromUserInfo.age.toString()
                itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
                itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (msgList[position].fromUserInfo.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
                if (msgList[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (msgList[position].fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                itemView.findViewById<ImageView>(R.id.user_header_iv).setOnClickListener { listener.onUserClick(it, msg.fromUserInfo) }

                // Copies the message text to the system clipboard and shows a confirmation toast.
                // Returning false leaves the long click unconsumed.
                itemView.findViewById<TextView>(R.id.msg_content_tv).setOnLongClickListener {
                    // 将文本内容放到系统剪贴板里。
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.primaryClip = ClipData.newPlainText("Label", msg.content)
                    ToastUtil.showToast(context, "已复制到剪切板")
                    false
                }
            }
        }
    }

    /**
     * Builds the styled text for a message according to its opt. The nickname-based cases require
     * a non-null nickname, because the !! on it throws otherwise.
     */
    private fun buildMessageText(bean: MsgBean): SpannableString {
        return when (bean.opt) {
            MsgType.JOIN_CHAT -> {
                val nickname = bean.fromUserInfo?.nickname
                val content = bean.content
                val nicknameSize = nickname!!.length
                // For nickname "Ann" and content "joined", the text is "Ann joined". The colour
                // and UserClickSpan cover only [0, 3).
                val sp = SpannableString("$nickname $content")
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6086")), 0, nicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(bean.fromUserInfo), 0, nicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.BAN_USER_WORD -> {
                val content = bean.content
                val sp = SpannableString(content)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#F34F4D")), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.GIFT -> {
                val nickname = bean.fromUserInfo?.nickname
                val toNickname = bean.toUserInfo?.nickname
                val content = bean.content
                val nicknameSize = nickname!!.length
                val toNicknameSize = toNickname!!.length
                // For nickname "Ann", recipient "Bob" and content "x1", the string is "Ann 送 Bob
                // x1". Ranges: [0,3) sender, [3,6) the three-character " 送 ", [6,9) recipient,
                // then content from 10 after one space.
                val sp = SpannableString("$nickname 送 $toNickname $content")
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), 0, nicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#C2E64E")), nicknameSize, nicknameSize + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), nicknameSize + 3, nicknameSize + 3 + toNicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#C2E64E")), nicknameSize + 3 + toNicknameSize + 1, nicknameSize + 3 + toNicknameSize + 1 + content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(bean.fromUserInfo), 0, nicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(bean.toUserInfo), nicknameSize + 3, nicknameSize + 3 + toNicknameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.NOTICE -> {
                val content = bean.content
                // Notice text is drawn wholly in white and has no tap targets.
                val sp = SpannableString("$content")
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.OFFICE_MSG -> {
                val content = bean.content
                val sp = SpannableString(content)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.ROOM_COLLECT -> {
                val nickname = bean.fromUserInfo?.nickname
                // The nickname gets the accent colour and a tap span. Everything after it,
                // starting with the space, is white.
                val sp = SpannableString("$nickname 收藏了房间")
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6086")), 0, nickname!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), nickname.length, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(bean.fromUserInfo), 0, nickname.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            MsgType.GOLDEN_EGGS_UPGRADE -> {
                val content = "${bean.roomInfo?.roomName}（ID:${bean.roomInfo?.roomId}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>"
                val sp = SpannableString("$content")
                // The colour covers the room name and "（ID:…）" prefix. Its length is computed from
                // the same template, so the span ends exactly where the fixed sentence begins.
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FF6086")), 0, "${bean.roomInfo?.roomName}（ID:${bean.roomInfo?.roomId}）".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
            else -> {
                val nickname = bean.fromUserInfo?.nickname
                val content = bean.content
                val nicknameSize = nickname!!.length
                val contentSize = content.length
                // The separator is a single full-width colon. For "Ann" and "hi", the nickname
                // plus colon is [0,4) and the content is [4,6). Only the name-and-colon part is
                // tappable.
                val sp = SpannableString("$nickname：$content")
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), 0, nicknameSize + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), nicknameSize + 1, nicknameSize + 1 + contentSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(UserClickSpan(bean.fromUserInfo), 0, nicknameSize + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
        }
    }

    /**
     * Opens the user for whichever UserInfo the span was built with, passing the tapped TextView
     * as the view.
     */
    inner class UserClickSpan(private val userInfo: UserInfo) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener.onUserClick(widget, userInfo)
        }

        /**
         * The override does not call the ClickableSpan default, which would apply link colour and
         * underline. As a result, the ForegroundColorSpan colours set alongside it stay visible
         * and no underline appears.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

}
