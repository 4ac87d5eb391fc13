/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the endpoints of
 * com.tortenex.login.net.NetService (codes, sign-in, profile, password reset) and the agreement.
 */
package appserver

import com.google.gson.JsonObject
import java.util.Random
import java.util.UUID

object LoginApi {
    private const val PHONE = 1
    private const val WX = 2
    private const val QQ = 3
    private const val PWD = 4
    private val random = Random()

    fun register(server: AppServer) {
        // 发送验证码：a new six-digit code for the phone, kept until it is used.
        server.route("login/send_code") { req ->
            val phone = req["phone"]
            if (!phone.matches(Regex("1\\d{10}"))) throw Refused(400, "手机号格式有误")
            codes(server).addProperty(phone, (100000 + random.nextInt(900000)).toString())
            null
        }
        // 登录：by password (phone or user ID), by code, or by a WeChat or QQ identity; a new token each time.
        server.route("login/login") { req ->
            val user = when (req.int("type")) {
                PWD -> {
                    val account = req["phone"]
                    val user = server.users().firstOrNull { it.str("phone") == account || it.int("user_id").toString() == account }
                        ?: throw Refused(404, "用户不存在")
                    if (user.str("password").isEmpty() || user.str("password") != req["password"]) throw Refused(400, "密码错误")
                    user
                }
                PHONE -> byPhone(server, req["phone"]).also { useCode(server, req["phone"], req["code"]) }
                WX -> byIdentity(server, "wx_openid", req)
                QQ -> byIdentity(server, "qq_openid", req)
                else -> throw Refused(400, "不支持的登录方式")
            }
            user.addProperty("token", UUID.randomUUID().toString())
            val id = user.int("user_id")
            // room_id: the room that the user is in now, 0 when none.
            val room = server.db.arr("rooms").objects().firstOrNull { it.arr("members").ints().contains(id) }
            mapOf("user_id" to id, "token" to user.str("token"), "sig" to AppServer.md5("im-sig-$id"), "room_id" to (room?.int("room_id") ?: 0))
        }
        // 我的资料：the signed-in user's profile with the IM config.
        server.route("user/mine_info") { req ->
            JsonObject().apply {
                for (field in listOf("user_id", "nickname", "face", "gender", "room_id")) add(field, req.user.get(field))
                add("im_config", server.db.get("im_config"))
            }
        }
        // 重置密码：with the code sent to the phone.
        server.route("login/reset_pwd") { req ->
            val user = byPhone(server, req["phone"])
            if (req["password"].length < 6) throw Refused(400, "密码至少6位")
            useCode(server, req["phone"], req["code"])
            user.addProperty("password", req["password"])
            null
        }
        server.route("user/agreement") { server.db.get("agreement") }
    }

    private fun codes(server: AppServer): JsonObject =
        server.db.getAsJsonObject("codes") ?: JsonObject().also { server.db.add("codes", it) }

    private fun byPhone(server: AppServer, phone: String): JsonObject =
        server.users().firstOrNull { phone.isNotEmpty() && it.str("phone") == phone } ?: throw Refused(404, "该手机号未注册")

    /** Checks the phone's code; a code serves once. */
    private fun useCode(server: AppServer, phone: String, code: String) {
        if (code.isEmpty() || codes(server).str(phone) != code) throw Refused(400, "验证码错误")
        codes(server).remove(phone)
    }

    /** The user with this identity, created on its first sign-in. */
    private fun byIdentity(server: AppServer, key: String, req: Request): JsonObject {
        val openId = req["openid"]
        if (openId.isEmpty()) throw Refused(400, "授权信息有误")
        server.users().firstOrNull { it.str(key) == openId }?.let { return it }
        val user = JsonObject()
        user.addProperty("user_id", server.users().maxOf { it.int("user_id") } + 1)
        user.addProperty(key, openId)
        user.addProperty("nickname", req["nickname"])
        user.addProperty("gender", req["sex"].toIntOrNull() ?: 0)
        for (field in listOf("phone", "password", "face")) user.addProperty(field, "")
        user.addProperty("room_id", 0)
        server.db.arr("users").add(user)
        return user
    }
}
