/*
 * An empty class with no fields, methods or superclass named.
 */
package com.tortenex.chatting.bean

class EggInfo
