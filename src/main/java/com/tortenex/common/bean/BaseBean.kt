package com.tortenex.common.bean

/**
 * The data of an answer that carries nothing beyond its code and message.
 */
open class BaseBean
