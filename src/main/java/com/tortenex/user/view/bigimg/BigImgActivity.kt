/*
 * Shows the URLs passed in as swipeable pages. A PagerAdapter builds one ImageView per position
 * and loads that URL into it with ImageLoader. The view is removed again when the pager drops the
 * page.
 */
package com.tortenex.user.view.bigimg

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.helper.ImageLoader
import com.tortenex.user.R

/**
 * The big image (route /user/bigimg): each image of imgUrl_list at full size, one a page; with
 * is_click, a tap on the image closes the screen.
 */
class BigImgActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.user_activity_big_img

    override fun initData() {
        // A missing extra falls back to an empty list, so getCount is 0 and no page is built.
        val urls = intent.getStringArrayListExtra("imgUrl_list") ?: arrayListOf<String>()
        val closeOnClick = intent.getBooleanExtra("is_click", false)
        findViewById<ViewPager>(R.id.vp_big_img).adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the view itself as the page key, so this identity check is
            // what links a key to its view.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@BigImgActivity)
                ImageLoader.load(this@BigImgActivity, urls[position], image)
                if (closeOnClick) image.setOnClickListener { finish() }
                // Added before it is returned; destroyItem removes this same object.
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }
}
