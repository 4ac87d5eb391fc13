/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the egg game's hammer
 * buying and winning records, of the chatting NetService. seed.json's "egg" holds the price of a
 * hammer in diamonds and the prizes (id, name, icon, price); "egg_records" the wins (user_id, gift,
 * number, time). A user's "diamonds" pay for hammers, which "hammers" counts.
 */
package appserver

import com.google.gson.JsonObject

object EggApi {
    private const val PAGE_SIZE = 10

    fun register(server: AppServer) {
        val egg = server.db.getAsJsonObject("egg")
        // 购买砸蛋锤子：count hammers for count × the price, paid in diamonds
        server.route("chat1009/buy_hammer") { req ->
            val user = req.user
            val count = req.int("count")
            if (count <= 0) throw Refused(400, "请选择购买数量")
            val cost = count * egg.int("hammer_price")
            if (user.int("diamonds") < cost) throw Refused(402, "钻石不足，请先充值")
            user.addProperty("diamonds", user.int("diamonds") - cost)
            user.addProperty("hammers", user.int("hammers") + count)
            null
        }
        // 中奖记录：the user's wins, the newest first, a page at a time
        server.route("chat1009/egg_record") { req ->
            val userId = req.userId
            val page = req.int("page")
            if (page < 1) throw Refused(400, "参数 page 有误")
            val gifts = egg.arr("gifts").objects().associateBy { it.int("id") }
            val records = server.db.arr("egg_records").objects().filter { it.int("user_id") == userId }
                .sortedByDescending { it.str("time") }
            val rows = records.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { record ->
                JsonObject().apply {
                    val gift = gifts.getValue(record.int("gift"))
                    for (field in listOf("icon", "name", "price")) add(field, gift.get(field))
                    add("number", record.get("number"))
                    add("time", record.get("time"))
                }
            }
            mapOf("total" to records.size, "last_page" to maxOf(1, (records.size + PAGE_SIZE - 1) / PAGE_SIZE), "data" to rows)
        }
    }
}
