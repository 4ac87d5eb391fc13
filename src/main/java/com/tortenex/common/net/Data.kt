package com.tortenex.common.net

/**
 * The server's answer envelope: code 200 is success, any other code carries its message in msg.
 */
class Data<T>(val code: Int, val msg: String?, val data: T?)
