/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the endpoints of
 * com.tortenex.common.net.NetService.
 */
package appserver

object CommonApi {
    fun register(server: AppServer) {
        // 拉黑：the user goes on the signed-in user's blacklist.
        server.route("chat1003/black_add") { req ->
            val target = req.int("user_id")
            if (target == req.userId) throw Refused(400, "不能拉黑自己")
            server.user(target)
            val blacklist = req.user.arr("blacklist")
            if (blacklist.ints().contains(target)) throw Refused(400, "该用户已在黑名单中")
            blacklist.add(target)
            null
        }
        // 每日登录记录：one entry a user and day.
        server.route("user/login_log") { req ->
            val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(java.util.Date())
            val log = req.user.arr("login_log")
            if (log.none { it.asString == day }) log.add(day)
            null
        }
    }
}
