package com.tortenex.common.bean

/**
 * The IM config of the signed-in user: the prefix of every IM id and the id of the app-wide group.
 */
class IMDevelopBean(val prefix: String, val imBigGroupID: String)
