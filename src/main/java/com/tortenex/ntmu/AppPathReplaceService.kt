package com.tortenex.ntmu

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.service.PathReplaceService

/**
 * Turns the app's own addresses (xxh://group/name, as banners carry them) into router paths
 * (/group/name); other paths stay.
 */
class AppPathReplaceService : PathReplaceService {
    override fun init(context: Context) {}

    override fun forString(path: String): String =
        if (path.startsWith(SCHEME)) path.substring(SCHEME.length - 1) else path

    override fun forUri(uri: Uri): Uri = uri

    companion object {
        private const val SCHEME = "xxh://"
    }
}
