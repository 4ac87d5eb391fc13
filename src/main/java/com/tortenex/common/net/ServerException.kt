package com.tortenex.common.net

/**
 * The server refused a request: its code and message.
 */
class ServerException(val code: Int, message: String) : Exception(message)
