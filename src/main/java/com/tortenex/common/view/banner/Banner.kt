/*
 * The ViewPager's own adapter reads the banners list, so update replaces the list and notifies the
 * adapter. start schedules the turn runnable on the main looper, and it reposts itself every 4000
 * ms until the view is detached. Each page is an ImageView loaded with ImageLoader.load, and a tap
 * hands that page's bean to the click listener.
 */
package com.tortenex.common.view.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tortenex.common.bean.BannerBean
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.view.banner.listener.BannerClickListener

/**
 * Pages through the banners' images, turning every few seconds once started; a tap reports the
 * banner.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val banners = ArrayList<BannerBean>()
    private var clickListener: BannerClickListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val turn = object : Runnable {
        override fun run() {
            // Wraps to the first page: with 3 banners, page 2 turns to (2 + 1) % 3 = 0. With fewer
            // than two banners nothing moves, but the runnable keeps rescheduling.
            if (banners.size > 1) currentItem = (currentItem + 1) % banners.size
            handler.postDelayed(this, 4000)
        }
    }

    init {
        adapter = object : PagerAdapter() {
            override fun getCount() = banners.size

            override fun isViewFromObject(view: View, obj: Any) = view == obj

            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages of replaced
            // banners are rebuilt.
            override fun getItemPosition(obj: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val bean = banners[position]
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.contentDescription = bean.title
                ImageLoader.load(container.context, bean.img, image)
                image.setOnClickListener { clickListener?.onBannerClick(bean) }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    fun setData(list: List<BannerBean>): Banner {
        update(list)
        return this
    }

    fun update(list: List<BannerBean>) {
        banners.clear()
        banners.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun start(): Banner {
        // Removing first keeps repeated start calls from stacking runnables and speeding up the
        // turns. After a detach, start must be called again.
        handler.removeCallbacks(turn)
        handler.postDelayed(turn, 4000)
        return this
    }

    fun setOnBannerClickListener(listener: BannerClickListener) {
        clickListener = listener
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
