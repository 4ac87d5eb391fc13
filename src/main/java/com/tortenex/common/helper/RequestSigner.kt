/*
 * Adds the common request parameters to the caller's map and then signs it: token, device id,
 * channel, version code, a timestamp in seconds and an MD5 nonce. sign mutates and returns the
 * same map, so the signature is computed last, once every other entry is present.
 */
package com.tortenex.common.helper

import android.support.v4.util.ArrayMap
import com.tortenex.common.core.SdkInitializer
import java.net.URLEncoder

object RequestSigner {

    private var appSecret: String = "YOUR_APP_SECRET"
    private val EMPTY: String = ""

    fun sign(keyMap: ArrayMap<String, String>): Map<String, String> {

        // Put token information
        keyMap["token"] = TokenHolder.getToken()

        // Put device information
        keyMap["device_id"] = DeviceIdHolder.getDeviceId()

        // Put channel information
        keyMap["channel"] = ChannelUtil.getChannel(SdkInitializer.instance.getApplication())

        // Put build information
        keyMap["version_code"] = "v" + AppVersion.getVersionCode()

        // Put time and nonce
        keyMap["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        keyMap["nonceStr"] = generateNonce()

        // Sign
        keyMap["sign"] = buildSignature(keyMap)

        return keyMap
    }

    private fun generateNonce(): String {
        val baseNonce =
            (System.currentTimeMillis().toString() + DeviceIdHolder.getDeviceId())
        return Md5Util.md5(baseNonce)
    }

    /**
     * Joins the keys in sorted order as key=URL-encoded trimmed value, separated by &, then
     * MD5-hashes that string plus appSecret; for example, {b=2, a="x y"} yields md5("a=x+y&b=2" +
     * appSecret).
     */
    private fun buildSignature(keyMap: Map<String, String>): String {
        var sign = EMPTY

        val sortedMap: Map<String, String> = keyMap.toSortedMap()

        for (key: String? in sortedMap.keys) {
            if (sign != EMPTY) sign += "&"

            sign += key
            sign += "="
            sign += URLEncoder.encode(sortedMap[key].toString().trim())
        }

        sign = Md5Util.md5(sign + appSecret)
        return sign
    }
}
