/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the rankings of
 * com.tortenex.ntmu.net.NetService, computed from the gift log in seed.json ("gift_log": from, to,
 * room, amount, and "ago" in seconds, turned into a "time" when the server starts).
 */
package appserver

import com.google.gson.JsonObject

object RankApi {
    private const val DAY = 24 * 3600L

    fun register(server: AppServer) {
        val now = System.currentTimeMillis() / 1000
        for (gift in server.db.arr("gift_log").objects()) {
            if (gift.has("ago")) gift.addProperty("time", now - gift.remove("ago").asLong)
        }
        // 大厅榜：0 贡献总榜、1 贡献周榜、2 魅力总榜、3 魅力周榜、4 贡献日榜、5 魅力日榜
        server.route("rank/rank_list") { req ->
            req.user
            val type = req.int("type")
            if (type !in 0..5) throw Refused(400, "参数 type 有误")
            val charm = type == 2 || type == 3 || type == 5
            board(server, charm, intArrayOf(0, 7, 0, 7, 1, 1)[type], null).map { it.first }
        }
        // 房间榜：0 魅力总榜、1 魅力周榜、2 魅力日榜、3 贡献总榜、4 贡献周榜、5 贡献日榜
        server.route("rank/room_rank") { req ->
            req.user
            val type = req.int("type")
            val roomId = req.int("room_id")
            if (type !in 0..5) throw Refused(400, "参数 type 有误")
            if (server.db.arr("rooms").objects().none { it.int("room_id") == roomId }) throw Refused(404, "房间不存在")
            val rows = board(server, type < 3, intArrayOf(0, 7, 1)[type % 3], roomId)
            mapOf("total" to rows.sumOf { it.second }, "list" to rows.map { it.first })
        }
    }

    /**
     * The users by the amount given (contribution) or received (charm) within the last days (0:
     * all time), in one room or in all; the highest first.
     */
    private fun board(server: AppServer, charm: Boolean, days: Int, roomId: Int?): List<Pair<JsonObject, Long>> {
        val since = if (days == 0) Long.MIN_VALUE else System.currentTimeMillis() / 1000 - days * DAY
        return server.db.arr("gift_log").objects()
            .filter { it.get("time").asLong >= since && (roomId == null || it.int("room") == roomId) }
            .groupBy { it.int(if (charm) "to" else "from") }
            .map { (userId, gifts) -> userId to gifts.sumOf { it.get("amount").asLong } }
            .sortedByDescending { it.second }
            .map { (userId, amount) -> row(server.user(userId), (if (charm) "魅力值：" else "贡献值：") + amount) to amount }
    }

    private fun row(user: JsonObject, total: String) = JsonObject().apply {
        for (field in listOf("user_id", "nickname", "face", "gender", "age")) add(field, user.get(field))
        addProperty("earning_total", total)
        add("charm_level", level(user.int("charm")))
        add("wealth_level", level(user.int("wealth")))
    }

    /** A level: grade 1 from 0, one more each 500, at most 19 (the level screen lists them). */
    fun level(value: Int) = JsonObject().apply {
        addProperty("grade", minOf(19, 1 + value / 500))
        addProperty("icon", "")
    }
}
