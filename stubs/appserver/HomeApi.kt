/*
 * Part of the small replacement of the app's HTTP server (see AppServer): the main screen's
 * endpoints — the banners of seed.json's "banners" (each with the place, "type", that shows it),
 * the room lists of the chatting NetService (followed: the rooms whose "collected_by" holds the
 * user; hot: by "hot"; new: by "created"), and search over users and rooms by name or ID.
 */
package appserver

import com.google.gson.JsonObject

object HomeApi {
    private const val PAGE_SIZE = 10

    fun register(server: AppServer) {
        server.route("index/banner") { req ->
            val type = req.int("type")
            server.db.arr("banners").objects().filter { it.int("type") == type }
                .map { mapOf("img" to it.str("img"), "title" to it.str("title"), "url" to it.str("url")) }
        }
        server.route("chat1011/collect_list") { req ->
            val me = req.userId
            page(server, req, rooms(server).filter { it.arr("collected_by").ints().contains(me) })
        }
        server.route("chat1011/hot_list") { req ->
            req.user
            page(server, req, rooms(server).sortedByDescending { it.int("hot") })
        }
        server.route("chat1011/new_list") { req ->
            req.user
            page(server, req, rooms(server).sortedByDescending { it.get("created").asLong })
        }
        // 搜索：type 0 users, 1 rooms; a name holding the key word, or the ID (or good number) itself.
        server.route("index/search") { req ->
            req.user
            val word = req["keyword"].trim()
            if (word.isEmpty()) throw Refused(400, "请输入搜索内容")
            if (req.int("type") == 0) {
                server.users().filter {
                    it.str("nickname").contains(word) || it.str("user_id") == word || (it.int("good_number") != 0 && it.str("good_number") == word)
                }.map {
                    mapOf("user_id" to it.int("user_id"), "name" to it.str("nickname"), "icon" to it.str("face"),
                        "good_number" to it.int("good_number"), "age" to it.int("age"), "gender" to it.int("gender"),
                        "charm_level" to RankApi.level(it.int("charm")), "wealth_level" to RankApi.level(it.int("wealth")))
                }
            } else {
                rooms(server).filter { it.str("name").contains(word) || it.str("room_id") == word }.map {
                    mapOf("id" to it.int("room_id"), "name" to it.str("name"), "icon" to it.str("icon"),
                        "status" to if (it.arr("members").size() > 0) 1 else 0)
                }
            }
        }
    }

    private fun rooms(server: AppServer) = server.db.arr("rooms").objects()

    /** One page (from 1) of the rooms, as the lists' rows. */
    private fun page(server: AppServer, req: Request, rooms: List<JsonObject>): List<Map<String, Any>> {
        val page = req.int("page")
        if (page < 1) throw Refused(400, "参数 page 有误")
        return rooms.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map {
            val host = server.user(it.int("owner"))
            mapOf("chat_room_id" to it.str("room_id"), "chat_room_name" to it.str("name"), "chat_room_icon" to it.str("icon"),
                "chat_online_num" to it.arr("members").size(), "chat_host_nick" to host.str("nickname"),
                "chat_host_age" to host.str("age"), "chat_host_gender" to host.int("gender"),
                "locked" to if (it.str("password").isEmpty()) 0 else 1)
        }
    }
}
