/*
 * Replacement for the app's REST API (Task/ApiService.kt), which is not available here: a small
 * HTTP server on this machine that keeps device records by deviceToken and answers the app
 * version it was started with. Common's dev base URL points at it.
 * Alone: mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServerKt -Dexec.args="8089 1.0.0 1.0.0"
 */
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

class ApiServer(private val port: Int, private val finalVersion: String, private val requireVersion: String) {
    data class Device(val os: String, val deviceName: String, val deviceToken: String,
                      var pushAgree: Boolean, var promoPushAgree: Boolean)

    val devices: MutableMap<String, Device> = Collections.synchronizedMap(LinkedHashMap())
    /** "METHOD path" of each request received, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val gson = Gson()
    private lateinit var server: HttpServer

    fun start(): ApiServer {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/account/device-info") { handle(it) { deviceInfo(it) } }
        server.createContext("/app-version/AOS") { handle(it) { 200 to envelope(
            mapOf("finalVersion" to finalVersion, "requireVersion" to requireVersion)) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun deviceInfo(exchange: HttpExchange): Pair<Int, String> {
        when (exchange.requestMethod) {
            "GET" -> {
                val token = query(exchange)["deviceToken"] ?: ""
                val device = devices[token] ?: return 404 to envelope(null, "404", "device not found")
                val data = gson.toJsonTree(device).asJsonObject
                data.remove("deviceName")
                data.addProperty("bioAuthUsed", false)
                return 200 to envelope(data)
            }
            "POST" -> {
                val device = gson.fromJson(exchange.requestBody.reader(), Device::class.java)
                devices[device.deviceToken] = device
                return 200 to gson.toJson(device)
            }
            "PUT" -> {
                val body = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
                val device = devices[body.get("deviceToken").asString]
                    ?: return 404 to envelope(null, "404", "device not found")
                device.pushAgree = body.get("pushAgree").asBoolean
                device.promoPushAgree = body.get("promoPushAgree").asBoolean
                return 200 to gson.toJson(body)
            }
        }
        return 405 to envelope(null, "405", "method not allowed")
    }

    private fun envelope(data: Any?, code: String = "200", message: String = "OK"): String =
        gson.toJson(mapOf("code" to code, "data" to data, "message" to message))

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun handle(exchange: HttpExchange, answer: (HttpExchange) -> Pair<Int, String>) {
        requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
        val (status, body) = try { answer(exchange) } catch (e: Exception) { 400 to envelope(null, "400", "$e") }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8089
    ApiServer(port, args.getOrNull(1) ?: "1.0.0", args.getOrNull(2) ?: "1.0.0").start()
    println("API replacement listening on http://localhost:$port/")
}
