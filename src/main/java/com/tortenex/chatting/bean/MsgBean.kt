package com.tortenex.chatting.bean

/**
 * A room message as the room's IM group carries it (JSON, the shape ChatService.sendMessage
 * writes): its kind (MsgType), text, sender and receiver, and the parts a kind adds.
 */
class MsgBean {
    var opt = 0
    var content = ""
    var roomId = ""
    var chatId = ""
    var fromUserInfo = UserInfo()
    var toUserInfo = UserInfo()
    var giftBean: GiftBean? = null
    var emojiBean: EmojiResult? = null
    var roomInfo = RoomInfo()

    /** A gift sent or won: icon, count and price in diamonds. */
    class GiftBean(var giftIcon: String = "", var giftNum: Int = 0, var giftPrice: Int = 0)

    /** A thrown emoji (35 the ball, else the dice) and the point it shows. */
    class EmojiResult(var emoji_id: Int = 0, var emoji_result: Int = 0)

    /** The room a message tells of. */
    class RoomInfo(var roomId: String = "", var roomName: String = "")
}
