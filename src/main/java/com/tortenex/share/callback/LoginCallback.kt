/*
 * Reports the outcome of a third-party login: the user's fields, a cancellation, or an error
 * message.
 */
package com.tortenex.share.callback

interface LoginCallback {
    fun onSuccess(openId : String, unionId : String, gender : String, nickName : String)
    fun onCancel()
    fun onError(msg : String)
}
