/*
 * Wraps a LoadSir LoadService so a screen can switch one registered view between loading, empty,
 * error and content layouts by passing integer codes. register must run first; it builds the
 * service with a no-op reload listener and StateConvertor, which turns each code into a Callback
 * class. The error and empty helpers show their state first, then attach a Transport that wires a
 * click listener or fills the layout's image and texts. The timeout code shows the content layout
 * instead and calls StatsReporter.report().
 */
package com.tortenex.common.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.common.R
import com.tortenex.common.net.RetrofitClient
import com.tortenex.common.view.EmptyCallback
import com.tortenex.common.view.ErrorCallback
import com.tortenex.common.view.LoadingCallback
import com.tortenex.common.view.TimeoutCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadLayout
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.core.Transport

class LoadStateManager {

    /**
     * Null until register runs; showState logs a reminder and returns while it is still null.
     */
    private var loadService: LoadService<Any>? = null

    /**
     * Wraps the view in a LoadLayout, starts it on the loading layout and returns that layout to
     * the caller.
     */
    fun register(view: View): LoadLayout {
        loadService = LoadSir.getDefault().register(view, EmptyReloadListener, StateConvertor)
        loadService!!.showCallback(LoadingCallback::class.java)
        return loadService!!.loadLayout
    }

    /**
     * Codes pass through StateConvertor: for example, 503 shows LoadingCallback, 501
     * EmptyCallback, 0 the content, and 1000 falls through to ErrorCallback.
     */
    @SuppressLint("WrongConstant")
    fun showState(state: Int) {
        if (loadService == null) {
            LogHelper.logMessage("使用多状态管理，先注册registerLoad")
            return
        }

        // State 1001 falls back to the success layout and triggers a report
        if (state == RetrofitClient.TIMEOUT) {
            loadService!!.showWithConvertor(0)
            StatsReporter.report()
        } else {
            loadService!!.showWithConvertor(state)
        }
    }

    /**
     * Shows ErrorCallback via code 1000, then attaches listener to error_view so a tap can retry;
     * for the timeout code the listener is not attached.
     */
    @SuppressLint("WrongConstant")
    fun showErrorWithListener(code: Int, listener: View.OnClickListener) {
        if (code == RetrofitClient.TIMEOUT) {
            loadService!!.showWithConvertor(0)
            StatsReporter.report()
        } else {
            showState(1000)
            loadService!!.setCallBack(ErrorCallback::class.java, RetryClickTransport(listener))
        }
    }

    /**
     * Shows the empty layout via 501, then puts icon on iv_empty and content in tv_empty; an icon
     * of 0 hides the image view.
     */
    @SuppressLint("WrongConstant")
    fun showEmptyWithTip(icon: Int, content: String) {
        showState(501)
        loadService!!.setCallBack(EmptyCallback::class.java, IconMessageTransport(icon, content))
    }

    /**
     * Shows the empty layout via 501 with the image hidden, message in tv_empty and
     * secondaryMessage made visible in tv_secondary_msg.
     */
    @SuppressLint("WrongConstant")
    fun showEmptyMessages(message: String, secondaryMessage: String) {
        showState(501)
        loadService!!.setCallBack(
            EmptyCallback::class.java,
            SecondaryMessageTransport(message, secondaryMessage)
        )
    }


    private class RetryClickTransport(private val listener: View.OnClickListener) : Transport {
        override fun order(context: Context?, view: View?) {
            view!!.findViewById<TextView>(R.id.error_view).setOnClickListener(listener)
        }
    }

    private class IconMessageTransport(
        private val icon: Int,
        private val message: String
    ) : Transport {
        override fun order(context: Context?, view: View?) {
            if (icon == 0) {
                view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
            }

            view!!.findViewById<ImageView>(R.id.iv_empty).setBackgroundResource(icon)
            view.findViewById<TextView>(R.id.tv_empty).text = message
        }
    }

    private class SecondaryMessageTransport(
        private val message: String,
        private val secondaryMessage: String
    ) : Transport {
        override fun order(context: Context?, view: View?) {
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_empty).text = message
            view.findViewById<TextView>(R.id.tv_secondary_msg).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_secondary_msg).text = secondaryMessage
        }
    }

    /**
     * Reload does nothing, so retry behaviour comes only from listeners attached through
     * showErrorWithListener.
     */
    object EmptyReloadListener : Callback.OnReloadListener {
        override fun onReload(view: View?) {}
    }

    /**
     * The state arrives boxed as Any, so it is read as a Number and then as an Int before the
     * lookup.
     */
    object StateConvertor : Convertor<Any> {
        override fun map(state: Any): Class<out Callback> {
            return getCallbackClass((state as Number).toInt())
        }

        // 0 success, 501 empty, 503 loading, 1001 timeout, any other code error
        private fun getCallbackClass(state: Int): Class<out Callback> {
            return when (state) {
                503 -> LoadingCallback::class.java
                501 -> EmptyCallback::class.java
                0 -> SuccessCallback::class.java
                RetrofitClient.TIMEOUT -> TimeoutCallback::class.java
                else -> ErrorCallback::class.java
            }
        }
    }
}
