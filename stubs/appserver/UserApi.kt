/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the endpoints of
 * com.tortenex.user.net.NetService.
 */
package appserver

import com.google.gson.JsonObject

object UserApi {
    fun register(server: AppServer) {
        // 版本检查：the current version of the app.
        server.route("user/check_version") { req ->
            req["package_name"]
            server.db.getAsJsonObject("version")
        }
        // 关注(type 1)：the users the signed-in user follows; 粉丝(type 2)：the users who follow it.
        server.route("user/friend_list") { req ->
            val me = req.user
            val users = when (req.int("type")) {
                1 -> server.users().filter { me.arr("following").ints().contains(it.int("user_id")) }
                2 -> server.users().filter { it.arr("following").ints().contains(req.userId) }
                else -> throw Refused(400, "参数 type 有误")
            }
            users.map { profile(it, me) }
        }
        // 个人主页：one user's profile, and whether the signed-in user follows them.
        server.route("user/home_page") { req -> profile(server.user(req.int("user_id")), req.user) }
    }

    private fun profile(user: JsonObject, viewer: JsonObject): JsonObject = JsonObject().apply {
        for (field in listOf("user_id", "nickname", "face", "gender", "age", "signature")) add(field, user.get(field))
        addProperty("is_follow", if (viewer.arr("following").ints().contains(user.int("user_id"))) 1 else 0)
    }
}
