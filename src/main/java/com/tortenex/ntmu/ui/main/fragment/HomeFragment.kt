/*
 * Builds the home screen: a banner filled from the network, a three-page pager of chat fragments
 * with tabs, a search button, and a button that either joins the local user's room or creates a
 * new one. initViews wires every view and ends by calling loadBanners, whose success callback
 * hands the fetched list to the banner. The loadingDialog is made in initViews and shared by the
 * join and create paths: each shows it before its request and dismisses it in both callbacks.
 * Banner clicks go to ARouter when the url starts with "xxh" and to WebActivity otherwise.
 */
package com.tortenex.ntmu.ui.main.fragment

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.ui.fragment.FollowFragment
import com.tortenex.chatting.ui.fragment.HotFragment
import com.tortenex.chatting.ui.fragment.NewRoomFragment
import com.tortenex.common.bean.BannerBean
import com.tortenex.common.core.BaseFragment
import com.tortenex.common.core.dialog.LoadingDialog
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.helper.UserManager
import com.tortenex.common.net.Callback
import com.tortenex.common.view.banner.listener.BannerClickListener
import com.tortenex.common.web.WebActivity
import com.tortenex.ntmu.R
import com.tortenex.ntmu.net.NetService
import com.tortenex.ntmu.ui.search.SearchActivity
import kotlinx.android.synthetic.main.main_fragment_home.*

class HomeFragment : BaseFragment() {

    // Starts empty and is given to the banner before any fetch; fetched banners reach the banner
    // through banner.update, not by being added here.
    private val bannerList = ArrayList<BannerBean>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_home
    }

    // Created in initViews, so createRoom and the click handlers only work after initViews has
    // run.
    private lateinit var loadingDialog: LoadingDialog

    override fun initViews(view: View) {

        loadingDialog = LoadingDialog(view.context)

        // Order sets the page index: 0 is FollowFragment, 1 is HotFragment, 2 is NewRoomFragment.
        val fragments = ArrayList<Fragment>()
        fragments.add(FollowFragment.newInstance())
        fragments.add(HotFragment.newInstance())
        fragments.add(NewRoomFragment.newInstance())

        banner.setData(bannerList).start()
        banner.setOnBannerClickListener(object : BannerClickListener {
            override fun onBannerClick(bean: BannerBean?) {
                // A url with the "xxh" prefix is used as a route path as it stands; any other url
                // opens a web page titled with the banner's title.
                if (bean!!.url.startsWith("xxh")) {
                    ARouter.getInstance().build(bean.url).navigation()
                } else {
                    WebActivity.start(context!!, bean.url, bean.title)
                }
            }
        })

        // Each position returns the same pre-built fragment instance from the list, so the page
        // count is always 3.
        content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        // The tab layout is bound after the adapter is set, because it takes its pages from the
        // pager. setCurrentItem(1) then opens on the HotFragment page.
        tab_layout.setViewPager(content_vp)
        content_vp.setCurrentItem(1)
        //加入房间
        create_chat_btn.setOnClickListener {

            // Joining happens only when a local user exists and its room_id is not "0". For
            // example, room_id "15" joins room 15, while room_id "0" or no user falls through to
            // createRoom.
            if (UserManager.getLocalUser() != null) {
                val bean = UserManager.getLocalUser()
                if (bean!!.room_id != "0") {
                    loadingDialog.show()
                    val chatService = ChatServiceHolder.obtainChatService(activity!!.application, true)

                    chatService?.joinRoom(activity!!, UserManager.getLocalUser()!!.room_id, object : ChatService.ChatCallback {
                        override fun onSuccess() {
                            loadingDialog.dismiss()
                        }

                        override fun onError(msg: String) {
                            ToastUtil.showNotice(it.context, msg)
                            loadingDialog.dismiss()
                        }
                    })
                    // Leaves the listener here so that createRoom below is not also run after a
                    // join request.
                    return@setOnClickListener
                }
            }
            //创建房间
            createRoom()
        }
        //搜索
        search_btn.setOnClickListener {
            it.context.startActivity(Intent(it.context, SearchActivity::class.java))
        }

        loadBanners()
    }

    private fun createRoom() {
        // The room title is the nickname plus "的房间". For example, nickname "Ann" gives "Ann的房间".
        // Without a local user the server's refusal is shown.
        val roomTitle = (UserManager.getLocalUser()?.nickname ?: "") + "的房间"
        loadingDialog.show()
        // Every optional argument is empty or zero, with a fixed notice text. The dialog is
        // dismissed on success and on error, and errors are shown as a notice.
        ChatServiceHolder.getChatService().createRoom(activity!!, "", roomTitle, "", "", 0, 0, "", "欢迎来到房间，请大家绿色文明聊天，违规可能会被封停账号哦~~~~", "0", object : ChatService.ChatCallback {
            override fun onSuccess() {
                loadingDialog.dismiss()
            }

            override fun onError(msg: String) {
                ToastUtil.showNotice(hostContext!!, msg)
                loadingDialog.dismiss()
            }
        })
    }

    private fun loadBanners() {
        // The argument "4" is passed as it stands. isAlive reports isAttached, so the callback can
        // tell whether the fragment is still attached.
        NetService.getInstance(hostContext!!).getBannerOther("4", object : Callback<List<BannerBean>>() {
            override fun onSuccess(code: Int, data: List<BannerBean>, state: Int) {
                // The safe call skips the update when the synthetic banner view is no longer
                // present.
                banner?.update(data)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(hostContext!!, msg)
            }

            override fun isAlive(): Boolean {
                return isAttached
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all setup happens in initViews.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
