/*
 * Keeps a conversation list and a cache of peer profiles, and shows both through one
 * UserRowAdapter. When the view is created it registers with EventBus and IMManager, then asks
 * IMManager to load conversations. Each C2CMsgBean event asks again. Each List<ConversationBean>
 * event replaces the list, fetches profiles for peers not yet cached and notifies the listener.
 * Rows show the peer's user_id until its profile arrives. Both registrations end in onDestroyView.
 */
package com.tortenex.user.view.conversation

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.common.bean.event.C2CMsgBean
import com.tortenex.common.bean.event.ConversationBean
import com.tortenex.common.core.BaseFragment
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.core.im.MessageListener
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.net.Callback
import com.tortenex.user.R
import com.tortenex.user.bean.UserProfileBean
import com.tortenex.user.net.NetService
import com.tortenex.user.view.news.UserRowAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The signed-in user's one-to-one conversations with their unread counts, reloaded on each message
 * or read mark (a C2CMsgBean event); a tap opens the chat.
 */
class ConversationFragment : BaseFragment(), MessageListener {

    /**
     * Called once for each conversation list received, after the adapter has been notified.
     */
    interface Listener {
        fun onChanged()
    }

    /**
     * With no listener set, the list still updates and onChanged is simply not called.
     */
    private var listener: Listener? = null
    private val conversations = ArrayList<ConversationBean>()
    /** The peers' profiles from the server, by user id. */
    private val profiles = HashMap<String, UserProfileBean>()
    /**
     * The first lambda binds a row and reads profiles at bind time, so each notifyDataSetChanged
     * after a profile arrives redraws the row with it. Until then loadAvatar gets a null face and
     * the nickname shows the raw user_id. The second lambda opens the chat route with the peer id,
     * the cached nickname or the id, and the cached face, which may be null.
     */
    private val adapter = UserRowAdapter(conversations, { row, conv ->
        val profile = profiles[conv.user_id]
        ImageLoader.loadAvatar(row.context, profile?.face, row.findViewById<ImageView>(R.id.iv_face))
        row.findViewById<TextView>(R.id.tv_nickname).text = profile?.nickname ?: conv.user_id
        val unread = row.findViewById<TextView>(R.id.tv_unread)
        unread.text = "${conv.unreadCount}"
        // Shown only for a positive count; a count of 0 hides the badge even though its text is
        // set to "0".
        unread.visibility = if (conv.unreadCount > 0) View.VISIBLE else View.GONE
    }, { conv ->
        ARouter.getInstance().build("/chatting/privatechat").withString("CHAT_ID", conv.user_id)
                .withString("FROM_USER_NICKNAME", profiles[conv.user_id]?.nickname ?: conv.user_id)
                .withString("FROM_USER_AVTER", profiles[conv.user_id]?.face).navigation()
    })

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.user_fragment_list

    override fun initViews(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Registered before the first loadConversations call, so onConversations is already
        // subscribed when a list event comes.
        EventBus.getDefault().register(this)
        // IMManager hands one-to-one messages on (as C2CMsgBean events) only while a listener is added.
        IMManager.INSTANCE.addListener(this)
        IMManager.INSTANCE.loadConversations()
    }

    /**
     * Undoes both registrations made in initViews; if either stayed, events would keep reaching
     * this fragment after its view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        IMManager.INSTANCE.removeListener(this)
        super.onDestroyView()
    }

    /**
     * Both MessageListener callbacks are left empty; this fragment reacts to C2CMsgBean events
     * through EventBus in onMessageEvent.
     */
    override fun onGroupMessage(text: String) {}

    override fun onC2CMessage(bean: C2CMsgBean) {}

    /**
     * Runs on the main thread; each message triggers a full reload of the conversations, not a
     * change to a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: C2CMsgBean) {
        IMManager.INSTANCE.loadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversations(list: List<ConversationBean>) {
        // Cleared and refilled in place, because the adapter holds this same ArrayList.
        conversations.clear()
        conversations.addAll(list)
        adapter.notifyDataSetChanged()
        // Only peers with no cached profile are fetched, so a repeated list sends no requests for
        // known users. A peer whose fetch fails stays uncached and is requested again when the
        // next list arrives.
        for (conv in list.filter { !profiles.containsKey(it.user_id) }) {
            NetService.getInstance(requireContext()).getUserHomePage(conv.user_id, object : Callback<UserProfileBean>() {
                override fun onSuccess(code: Int, data: UserProfileBean, state: Int) {
                    // Keyed by conv.user_id, the same key that the row binder and the tap handler
                    // read.
                    profiles[conv.user_id] = data
                    adapter.notifyDataSetChanged()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {}

                // Tied to the fragment being attached; requireContext above throws
                // IllegalStateException when it is not.
                override fun isAlive() = isAttached()
            })
        }
        listener?.onChanged()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ConversationFragment()
    }
}
