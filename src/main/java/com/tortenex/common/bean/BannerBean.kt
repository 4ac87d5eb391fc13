package com.tortenex.common.bean

/**
 * One banner: its image, title and the address a tap opens.
 */
class BannerBean(val img: String, val title: String, val url: String)
