package com.tortenex.user.bean

/**
 * The user agreement: its title, and the page as HTML.
 */
class AgreementBean(val title: String, val content: String)
