package com.tortenex.common.net

/**
 * Result of one server request: onSuccess with the parsed data, or onError with the server's
 * message (or the failure's) and code. A callback whose isAlive() is false hears nothing.
 */
abstract class Callback<in T> {
    abstract fun onSuccess(code: Int, data: T, state: Int)

    abstract fun onError(msg: String, throwable: Throwable, code: Int)

    abstract fun isAlive(): Boolean
}
