/*
 * Part of the small replacement of the app's HTTP server (see AppServer): a room's users and one
 * user's card, follow toggling and reports, for the chatting NetService. The room's state is the
 * one ChatApi keeps (members, managers, mic, mic_banned, word_banned); reports go to "reports".
 */
package appserver

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object RoomApi {
    /** Report reasons: the report dialog's list, counted from 1. */
    private const val REASONS = 5

    fun register(server: AppServer) {
        // 房间用户列表：the owner first, then the managers, then the members in order of entry.
        server.route("chat1011/list_info") { req ->
            val room = ChatApi.room(server, req.int("room_id"))
            val users = room.arr("members").ints().map { server.user(it) }
                .sortedByDescending { ChatApi.roleOf(room, it.int("user_id")) }
            mapOf("list" to users.map { info(server, room, it, req.user) })
        }
        // 用户卡片：one user as the room and the viewer see them.
        server.route("chat1011/single_info") { req ->
            info(server, ChatApi.room(server, req.int("room_id")), server.user(req.int("user_id")), req.user)
        }
        // 关注/取消关注：toggles, and answers whether the user is now followed.
        server.route("friends1002/follower_operate") { req ->
            val target = req.int("user_id")
            if (target == req.userId) throw Refused(400, "不能关注自己")
            server.user(target)
            val following = req.user.arr("following")
            if (!following.remove(JsonPrimitive(target))) following.add(target)
            mapOf("is_follow" to if (following.ints().contains(target)) 1 else 0)
        }
        // 举报：a user (type 1) or a room (type 2), once each, with one of the reasons.
        server.route("chat1002/chat_report") { req ->
            val id = req.int("id")
            when (req.int("type")) {
                1 -> if (server.user(id).int("user_id") == req.userId) throw Refused(400, "不能举报自己")
                2 -> ChatApi.room(server, id)
                else -> throw Refused(400, "参数 type 有误")
            }
            if (req.int("reason") !in 1..REASONS) throw Refused(400, "请选择举报原因")
            val reports = server.db.arr("reports")
            if (reports.objects().any { it.int("from") == req.userId && it.int("type") == req.int("type") && it.int("id") == id }) {
                throw Refused(400, "您已举报过，请等待处理")
            }
            reports.add(JsonObject().apply {
                addProperty("from", req.userId)
                addProperty("type", req.int("type"))
                addProperty("id", id)
                addProperty("reason", req.int("reason"))
            })
            null
        }
    }

    /**
     * A user as UserInfo: their pretty number, else their id (good_number); role in the room (user_role, auth), mic (type 1 on it; status 2 banned
     * from it), words (speak 1 banned), the room they are in and their own, fans, and whether the
     * viewer follows them.
     */
    private fun info(server: AppServer, room: JsonObject, user: JsonObject, viewer: JsonObject) = JsonObject().apply {
        val id = user.int("user_id")
        for (field in listOf("user_id", "nickname", "face", "age", "gender", "city", "signature", "good_number_state")) {
            add(field, user.get(field))
        }
        addProperty("good_number", if (user.int("good_number_state") == 1) user.int("good_number") else id)
        add("wealth_level", RankApi.level(user.int("wealth")))
        add("charm_level", RankApi.level(user.int("charm")))
        addProperty("user_role", ChatApi.roleOf(room, id))
        addProperty("auth", ChatApi.roleOf(room, id))
        addProperty("type", if (room.arr("mic").ints().contains(id)) 1 else 0)
        addProperty("status", if (room.arr("mic_banned").ints().contains(id)) 2 else 0)
        addProperty("speak", if (room.arr("word_banned").ints().contains(id)) 1 else 0)
        addProperty("love", user.int("love"))
        addProperty("fans_number", server.users().count { it.arr("following").ints().contains(id) })
        addProperty("is_follow", if (viewer.arr("following").ints().contains(id)) 1 else 0)
        addProperty("user_room_id", server.db.arr("rooms").objects().firstOrNull { it.arr("members").ints().contains(id) }?.int("room_id") ?: 0)
        addProperty("user_local_room_id", user.int("room_id"))
    }
}
