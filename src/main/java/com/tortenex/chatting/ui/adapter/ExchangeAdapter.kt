/*
 * Lists goods that can be redeemed with points, showing each one's icon, name and cost, and passes
 * the tapped good's id and cost to the OnExchangeListener given at construction. setItems swaps in
 * a new list and redraws every row. The RecyclerView callbacks forward to createHolder and
 * bindHolder, which inflate a row and fill it from items by position.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.IntegralGoodBean
import com.tortenex.common.helper.ImageLoader

class ExchangeAdapter(private val listener: OnExchangeListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = ArrayList<IntegralGoodBean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ExchangeHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setItems(list: ArrayList<IntegralGoodBean>) {
        // The list reference is kept, not copied, so later edits the caller makes to it change
        // what the rows show.
        this.items = list
        notifyDataSetChanged()
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ExchangeHolder {
        val view = View.inflate(parent.context, R.layout.chatting_item_exchange, null)
        return ExchangeHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindHolder(holder: ExchangeHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class ExchangeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: IntegralGoodBean, position: Int) {
            ImageLoader.load(itemView.context.applicationContext, bean.icon, itemView.findViewById(R.id.pic_iv))
            itemView.findViewById<TextView>(R.id.name_tv).text = bean.name
            itemView.findViewById<TextView>(R.id.price_tv).text = bean.need_integral.toString() + "积分"
            // The listener is set again on every bind so that a recycled row reports the good it
            // now shows, not an earlier one.
            itemView.findViewById<Button>(R.id.exchange_bt).setOnClickListener {
                listener.onExchange(bean.id, bean.need_integral)
            }
        }

    }

    interface OnExchangeListener {
        fun onExchange(id: String, integral: Int)
    }

}
