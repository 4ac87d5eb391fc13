/*
 * Hex MD5 of the text's UTF-8 bytes, two lowercase digits per byte, so the result is always 32
 * characters.
 */
package com.tortenex.common.helper

import java.security.MessageDigest

object Md5Util {
    fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
