/*
 * Small working replacement of the app's HTTP server, for tests and the start: it answers each
 * endpoint that a NetService of the project calls (form-encoded POSTs, answered in the Data<T>
 * envelope {code, msg, data}), keeps its state in memory from seed.json, checks the request's
 * signature and token as the real server would, and computes every answer from that state.
 * It listens on a free loopback port.
 */
package appserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

/** A refusal: the answer's code and message. */
class Refused(val code: Int, message: String) : Exception(message)

/** One request: its signed form fields, and the user its token names. */
class Request(val server: AppServer, val fields: Map<String, String>) {
    operator fun get(name: String): String = fields[name] ?: throw Refused(400, "缺少参数 $name")

    fun int(name: String): Int = get(name).toIntOrNull() ?: throw Refused(400, "参数 $name 有误")

    /** The signed-in user; refused when the token names none. */
    val user: JsonObject by lazy {
        server.users().firstOrNull { it.str("token").isNotEmpty() && it.str("token") == fields["token"] }
            ?: throw Refused(401, "登录已过期，请重新登录")
    }

    val userId: Int get() = user.int("user_id")
}

fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
fun JsonObject.int(name: String): Int = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
fun JsonArray.ints(): List<Int> = map { it.asInt }

class AppServer(seed: JsonObject = load()) {

    val db: JsonObject = seed.deepCopy()
    /** The path of every request answered, in order: the server's access log. */
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val routes = HashMap<String, (Request) -> Any?>()
    private val gson = Gson()
    private var http: HttpServer? = null

    init {
        CommonApi.register(this)
        ChatApi.register(this)
        RankApi.register(this)
        LoginApi.register(this)
        UserApi.register(this)
        RoomApi.register(this)
        RoomListApi.register(this)
        HomeApi.register(this)
        EggApi.register(this)
    }

    fun route(path: String, handler: (Request) -> Any?) {
        routes[path] = handler
    }

    fun users(): List<JsonObject> = db.arr("users").objects()

    fun user(id: Int): JsonObject =
        users().firstOrNull { it.int("user_id") == id } ?: throw Refused(404, "用户不存在")

    /** Starts listening; the base address, with its port, to give the app. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        http = server
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() {
        http?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val fields = parseForm(body)
        val path = exchange.requestURI.path.trimStart('/')
        requests.add(path)
        val envelope = JsonObject()
        try {
            val handler = routes[path] ?: throw Refused(404, "接口不存在：$path")
            checkSign(fields)
            val data = synchronized(this) { handler(Request(this, fields)) }
            envelope.addProperty("code", 200)
            envelope.addProperty("msg", "success")
            envelope.add("data", if (data == null) JsonObject() else gson.toJsonTree(data))
        } catch (refused: Refused) {
            envelope.addProperty("code", refused.code)
            envelope.addProperty("msg", refused.message)
        }
        val bytes = envelope.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The signature of the app's RequestSigner: md5 of the sorted fields and the app secret. */
    private fun checkSign(fields: Map<String, String>) {
        val text = fields.filterKeys { it != "sign" }.toSortedMap().entries
            .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.trim(), "UTF-8") }
        if (md5(text + APP_SECRET) != fields["sign"]) throw Refused(403, "签名错误")
    }

    companion object {
        const val APP_SECRET = "YOUR_APP_SECRET"

        fun load(): JsonObject = InputStreamReader(
            AppServer::class.java.getResourceAsStream("/appserver/seed.json")!!, Charsets.UTF_8
        ).use { JsonParser().parse(it).asJsonObject }

        fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }

        fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }
            .associate {
                val pair = it.split('=', limit = 2)
                URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
            }
    }
}
