/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the chat room endpoints
 * that com.tortenex.chatting.ChatService calls through the chatting NetService. A room's state is
 * kept on its seed object: members, managers, kicked, mic (users on the mic), mic_banned,
 * word_banned, applies (mic applications).
 */
package appserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object ChatApi {
    fun room(server: AppServer, id: Int): JsonObject =
        server.db.arr("rooms").objects().firstOrNull { it.int("room_id") == id } ?: throw Refused(404, "房间不存在")

    /** 2 owner, 1 manager, 0 member. */
    fun roleOf(room: JsonObject, userId: Int): Int = when {
        room.int("owner") == userId -> 2
        room.arr("managers").ints().contains(userId) -> 1
        else -> 0
    }

    private fun JsonArray.drop(id: Int) = remove(JsonPrimitive(id))

    /** The room and target of a manager's action: only over a user of a lower role. */
    private fun managed(server: AppServer, req: Request): Pair<JsonObject, Int> {
        val room = room(server, req.int("room_id"))
        val target = req.int("user_id")
        server.user(target)
        if (roleOf(room, req.userId) <= roleOf(room, target)) throw Refused(403, "没有权限")
        return room to target
    }

    private fun inRoom(room: JsonObject, userId: Int) {
        if (!room.arr("members").ints().contains(userId)) throw Refused(400, "该用户不在房间")
    }

    fun register(server: AppServer) {
        // 检测房间密码：the owner is never asked.
        server.route("chat1002/chat_locked") { req ->
            val room = room(server, req.int("room_id"))
            mapOf("locked" to if (room.str("password").isNotEmpty() && room.int("owner") != req.userId) 1 else 0)
        }
        // 加入房间：checks the password, kicks and the owner's blacklist; one room at a time.
        server.route("chat1003/chat_join") { req ->
            val room = room(server, req.int("room_id"))
            val me = req.userId
            if (room.arr("kicked").ints().contains(me)) throw Refused(403, "您已被踢出该房间")
            if (server.user(room.int("owner")).arr("blacklist").ints().contains(me)) throw Refused(403, "您已被房主拉黑")
            if (room.str("password").isNotEmpty() && room.int("owner") != me && req["password"] != room.str("password")) {
                throw Refused(400, "房间密码错误")
            }
            server.db.arr("rooms").objects().forEach { it.arr("members").drop(me) }
            room.arr("members").add(me)
            mapOf("room_id" to room.int("room_id"), "user_role" to roleOf(room, me))
        }
        // 退出房间
        server.route("chat/chat_close") { req ->
            room(server, req.int("room_id")).arr("members").drop(req.userId)
            null
        }
        // 创建房间：one room a user.
        server.route("chat1011/chat_create") { req ->
            if (req.user.int("room_id") != 0) throw Refused(400, "您已经有房间了")
            if (req["name"].isBlank()) throw Refused(400, "请输入房间名称")
            val rooms = server.db.arr("rooms")
            val id = (rooms.objects().maxOfOrNull { it.int("room_id") } ?: 20000) + 1
            val room = JsonObject()
            room.addProperty("room_id", id)
            room.addProperty("owner", req.userId)
            room.addProperty("name", req["name"])
            room.addProperty("password", req["password"])
            room.addProperty("icon", req["icon"])
            room.addProperty("welcome", req["welcome"])
            room.addProperty("label", "")
            room.addProperty("hot", 0)
            room.addProperty("created", System.currentTimeMillis() / 1000)
            rooms.add(room)
            req.user.addProperty("room_id", id)
            mapOf("room_id" to id)
        }
        // 踢出房间：the user leaves and may not come back.
        server.route("chat1003/chat_kick") { req ->
            val (room, target) = managed(server, req)
            inRoom(room, target)
            room.arr("members").drop(target)
            room.arr("mic").drop(target)
            room.arr("kicked").add(target)
            null
        }
        // 禁麦 (type 0) / 禁言 (type 1)，再次操作解除
        server.route("chat1003/chat_forbid") { req ->
            val (room, target) = managed(server, req)
            val list = room.arr(if (req.int("type") == 0) "mic_banned" else "word_banned")
            if (!list.drop(target)) list.add(target)
            null
        }
        // 抱上麦 (type 1) / 抱下麦 (type 0)
        server.route("chat1003/chat_invite") { req ->
            val (room, target) = managed(server, req)
            inRoom(room, target)
            val mic = room.arr("mic")
            mic.drop(target)
            if (req.int("type") == 1) {
                if (room.arr("mic_banned").ints().contains(target)) throw Refused(400, "该用户已被禁麦")
                mic.add(target)
            }
            null
        }
        // 回复上麦申请：type 0 agrees (onto the mic), 1 denies.
        server.route("chat/chat_audit_apply") { req ->
            val (room, target) = managed(server, req)
            if (!room.arr("applies").drop(target)) throw Refused(400, "该申请已处理")
            if (req.int("type") == 0) room.arr("mic").add(target)
            null
        }
        // 发言校验：members only, and not banned from words.
        server.route("chat/chat_verify") { req ->
            val room = room(server, req.int("room_id"))
            inRoom(room, req.userId)
            if (room.arr("word_banned").ints().contains(req.userId)) throw Refused(403, "您已被禁言")
            if (req["content"].isBlank()) throw Refused(400, "消息不能为空")
            null
        }
    }
}
