/*
 * Each call goes through TokenHolder.UserManager to SharedPreferences, so beans are decoded fresh
 * each time, and getUserInfo is the same read as getLocalUser.
 */
package com.tortenex.common.helper

import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.LocalUserBean

/**
 * The signed-in user, read from the session store of TokenHolder.
 */
class UserManager {
    companion object {
        fun getUserId(): Int {
            return TokenHolder.UserManager.getUserId()
        }

        fun getLocalUser(): LocalUserBean? {
            return TokenHolder.UserManager.getLocalUser()
        }

        fun getUserInfo(): LocalUserBean? {
            return getLocalUser()
        }

        val imDevelopBean: IMDevelopBean?
            get() = TokenHolder.UserManager.getImConfig()
    }
}
