/*
 * Shows a fixed list of search results in a RecyclerView, with each row drawn as a room or as a
 * user according to the kind set by updateKeyWord. The keyword is highlighted in the name and in
 * the ID line through HighlightHelper. updateKeyWord notifies no change, so the caller must
 * refresh the adapter before rows show the new kind. Room rows open a chat through an IChatService
 * looked up with ARouter. User rows route to the user home page, and their level icons open
 * LevelActivity.
 */
package com.tortenex.ntmu.ui.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.core.api_service.IChatService
import com.tortenex.common.core.dialog.LoadingDialog
import com.tortenex.common.helper.HighlightHelper
import com.tortenex.common.helper.ImageLoader
import com.tortenex.ntmu.R
import com.tortenex.ntmu.bean.SearchItemBean
import com.tortenex.user.view.level.LevelActivity

class SearchAdapter(private val list: List<SearchItemBean>, private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until updateKeyWord is called, and passed as it stands to every highlight call.
     */
    private var keyWord: String? = null
    /**
     * The kind of search: 1 lists rooms, the default of 0 selects the else branch (users).
     */
    private var kind: Int = 0
    private var loadingDialog: LoadingDialog? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder returns a SearchViewHolder for every
        // viewType.
        bindItem(holder as SearchViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }


    /**
     * Only stores the values. Rows already bound keep their old look until they are bound again.
     */
    fun updateKeyWord(keyWord: String, kind: Int) {
        this.keyWord = keyWord
        this.kind = kind
    }


    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {

        loadingDialog = LoadingDialog(parent.context)
        return SearchViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.main_item_search, parent, false))
    }

    fun bindItem(holder: SearchViewHolder, position: Int) {
        // Rows of kind 1 use id and status and start a chat on click. All other rows use
        // user_id, age, gender and levels, and open the user home page.
        when (kind) {
            1 -> {
                holder.statusView.visibility = View.VISIBLE
                // A status of 1 gives one status text, and any other value gives the other.
                if (1 == list[position].status) {
                    holder.statusView.text = "在线"
                } else {
                    holder.statusView.text = "不在线"
                }
                ImageLoader.loadRounded(activity, list[position].icon,
                        holder.avatarView, 6f, -1)
                // Views the user branch turns on are turned off here, because a recycled holder
                // may come from a user row.
                holder.ageView.visibility = View.GONE
                holder.charmIconView.visibility = View.GONE
                holder.wealthIconView.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    // The chat service is looked up by route path on each click, and the row id
                    // turned into a string is passed as the room to open.
                    val chatService = ARouter.getInstance().build("/chatting/ApiChatService").navigation() as IChatService
                    chatService.openChat(activity, list[position].id.toString(), SearchChatCallback())
                }

                // A good_number of 0 falls back to the plain id. For example, id 1234 with
                // good_number 0 shows "ID: 1234", and good_number 888 shows "ID: 888".
                if (list[position].good_number == 0) {
                    holder.signatureView.text = HighlightHelper.highlight("ID: ${list[position].id}", keyWord)
                } else {
                    holder.signatureView.text = HighlightHelper.highlight("ID: ${list[position].good_number}", keyWord)
                }
            }
            else -> {
                // Hidden because the kind 1 branch shows it on recycled holders.
                holder.statusView.visibility = View.GONE
                if (list[position].good_number == 0) {
                    holder.signatureView.text = HighlightHelper.highlight("ID: ${list[position].user_id}", keyWord)
                } else {
                    holder.signatureView.text = HighlightHelper.highlight("ID: ${list[position].good_number}", keyWord)
                }

                holder.charmIconView.visibility = View.VISIBLE
                holder.wealthIconView.visibility = View.VISIBLE
                holder.ageView.visibility = View.VISIBLE
                // Formats the age as plain integer text, so an age of 25 becomes "25".
                holder.ageView.text = String.format("%d", list[position].age)
                ImageLoader.loadAvatar(activity, list[position].icon,
                        holder.avatarView, R.drawable.common_avter_placeholder)
                // Gender 1 gets the male symbol and background; any other value, including 0, gets
                // the female ones.
                if (1 == list[position].gender) {
                    val drawable = activity.resources.getDrawable(R.drawable.user_male_symbol)
                    // setCompoundDrawables draws the drawable at its own bounds, so the bounds are
                    // set from its minimum size; without this it would draw with zero size.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    holder.ageView.setBackgroundResource(R.drawable.user_male_bg)
                    holder.ageView.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable = activity.resources.getDrawable(R.drawable.user_female_symbol)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    holder.ageView.setBackgroundResource(R.drawable.user_female_bg)
                    holder.ageView.setCompoundDrawables(drawable, null, null, null)
                }
                // The grade is set as the image level, so the icon shown depends on how each level
                // drawable maps that level.
                holder.charmIconView.setImageLevel(list[position].charm_level.grade)
                holder.wealthIconView.setImageLevel(list[position].wealth_level.grade)
                holder.charmIconView.setOnClickListener {
                    LevelActivity.start(activity)
                }
                holder.wealthIconView.setOnClickListener {
                    LevelActivity.start(activity)
                }
                holder.itemView.setOnClickListener {
                    ARouter.getInstance().build("/user/userhomepage")
                            .withString("user_id", list[position].user_id.toString())
                            .navigation()
                }
            }
        }
        // Applied to both kinds: the name is always highlighted, and the local and divider views
        // are always hidden.
        holder.nicknameView.text = HighlightHelper.highlight(list[position].name, keyWord)
        holder.localView.visibility = View.GONE
        holder.cutView.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up every child view once per holder, so binding does no further lookups.
     */
    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avter)
        val nicknameView: TextView = itemView.findViewById(R.id.tv_nickname)
        val ageView: TextView = itemView.findViewById(R.id.tv_age)
        val signatureView: TextView = itemView.findViewById(R.id.tv_signature)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val localView: TextView = itemView.findViewById(R.id.tv_local)
        val cutView: View = itemView.findViewById(R.id.view_cut)
        val charmIconView: ImageView = itemView.findViewById(R.id.iv_meili)
        val wealthIconView: ImageView = itemView.findViewById(R.id.iv_gongxian)

    }

}
