/*
 * Displays jackpot entries as read-only rows with an icon, a name and a price, with no click
 * handling. The RecyclerView callbacks forward to createHolder and bindHolder, which inflate the
 * row layout and fill it from items by position.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.JackpotBean
import com.tortenex.common.helper.ImageLoader

class JackpotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<JackpotBean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as JackpotHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setItems(list: ArrayList<JackpotBean>) {
        // Only the reference is replaced, and this method triggers no redraw itself.
        this.items = list
    }

    fun createHolder(parent: ViewGroup, viewType: Int): JackpotHolder {
        // With a null root the inflated row has no parent, so the inflater does not apply the
        // layout parameters declared on the row's root element.
        val view = View.inflate(parent.context, R.layout.chatting_item_jackpot, null)
        return JackpotHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindHolder(holder: JackpotHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class JackpotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(bean: JackpotBean, position: Int) {
            ImageLoader.load(itemView.context.applicationContext, bean.icon, itemView.findViewById(R.id.pic_iv))
            itemView.findViewById<TextView>(R.id.name_tv).text = bean.name
            itemView.findViewById<TextView>(R.id.price_tv).text = bean.price.toString() + "钻"
        }

    }


}
