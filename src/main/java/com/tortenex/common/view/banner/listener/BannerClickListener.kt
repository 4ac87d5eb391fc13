/*
 * Banner calls this with the tapped page's bean, which it never leaves null.
 */
package com.tortenex.common.view.banner.listener

import com.tortenex.common.bean.BannerBean

interface BannerClickListener {
    fun onBannerClick(bean: BannerBean?)
}
