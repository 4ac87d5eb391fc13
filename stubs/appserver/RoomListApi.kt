/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the room lists' and
 * room messages' endpoints of the chatting NetService: blacklist removal and the emoji list.
 */
package appserver

import com.google.gson.JsonPrimitive

object RoomListApi {
    fun register(server: AppServer) {
        // 移出黑名单：only a user on the signed-in user's blacklist.
        server.route("chat1003/black_remove") { req ->
            if (!req.user.arr("blacklist").remove(JsonPrimitive(req.int("user_id")))) throw Refused(400, "该用户不在黑名单中")
            null
        }
        // 表情包列表：the seed's groups, for a signed-in user.
        server.route("emoji/emoji_list") { req ->
            req.user
            mapOf("list" to server.db.arr("emoji_groups"))
        }
    }
}
