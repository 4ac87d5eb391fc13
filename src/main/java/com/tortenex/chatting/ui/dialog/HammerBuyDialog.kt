/*
 * Lets the user pick a hammer quantity in steps of 10 and buy it, pricing it as quantity times the
 * given unit price. All controls read the number field, a text watcher keeps the price label
 * current, and a successful purchase reports the count to the callback, then closes the dialog.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.net.NetService
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback

class HammerBuyDialog(context: Context, private val price: Int, private val callback: HammerBuyCallback) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_hammer_buy)
        // Outside touches do not close the dialog; the close icon or the back key does.
        setCanceledOnTouchOutside(false)
        setupViews()
    }

    private fun setupViews() {
        val numEt: EditText = findViewById(R.id.num_et)
        // Puts the cursor after any pre-filled quantity.
        numEt.setSelection(numEt.text.length)

        val priceView = findViewById<TextView>(R.id.price_tv)
        // The first price is computed here because the watcher is only attached below; for example
        // a quantity of 10 at a price of 5 shows 50.
        priceView.text = "价格：${numEt.text.toString().toInt() * price}钻"

        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.add_iv).setOnClickListener {
            // An empty field counts as 0, so plus gives 10; otherwise 10 is added, e.g. 25 becomes
            // 35.
            val count = if (numEt.text.isEmpty()) {
                10
            } else {
                10 + numEt.text.toString().toInt()
            }
            numEt.setText(count.toString())
            priceView.text = "价格：${numEt.text.toString().toInt() * price}钻"
        }

        findViewById<ImageView>(R.id.sub_iv).setOnClickListener {
            // Minus never goes below 0: 25 becomes 15, while 8 or an empty field becomes 0.
            val count = if (numEt.text.isEmpty()) {
                0
            } else {
                val current = numEt.text.toString().toInt()
                if (current > 10) current - 10 else 0
            }
            numEt.setText(count.toString())
            priceView.text = "价格：${numEt.text.toString().toInt() * price}钻"
        }

        findViewById<Button>(R.id.buy_bt).setOnClickListener {
            // An empty field is sent as a count of 0.
            val count = if (numEt.text.isEmpty()) {
                0
            } else {
                numEt.text.toString().toInt()
            }
            buyHammer(count)
        }

        numEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs for typing and for setText from the plus and minus buttons alike; an empty
            // field shows a price of 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    priceView.text = "价格：0钻"
                } else {
                    priceView.text = "价格：" + numEt.text.toString().toInt() * price + "钻"
                }
            }

        })
    }

    private fun buyHammer(count: Int) {
        NetService.getInstance(context).buyHammer(count, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, bean: BaseBean, state: Int) {
                callback.onBuy(count)
                dismiss()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(context, msg)
            }

            // Ties the request to the dialog still being on screen.
            override fun isAlive(): Boolean {
                return isShowing
            }

        })
    }

    interface HammerBuyCallback {
        fun onBuy(count: Int)
    }
}
