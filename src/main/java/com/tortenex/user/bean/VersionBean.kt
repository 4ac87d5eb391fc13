/*
 * Holds a version-check reply: the version code, download URL, status and content text.
 */
package com.tortenex.user.bean

data class VersionBean (
        val code : Int,
        val download_url : String,
        val status : Int,
        val content : String
)
