/*
 * Stand-in for the app's API server (posts), which can't be had here: a loopback HTTP server on the
 * JDK's com.sun.net.httpserver. POST /posts takes the JSON that PostApiClient sends, keeps the post
 * and answers 201 with it (id, text, image); a post whose text is empty once trimmed is refused with
 * 422 and {"error": ...}, as the real server refuses it.
 */
package velrato.android.stub.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class PostApiServer {
    /** The posts taken, in order. */
    val posts = CopyOnWriteArrayList<Map<String, Any?>>()

    /** Started on a free loopback port by [start]. */
    val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    private val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    init {
        http.createContext("/posts", ::handle)
    }

    val baseUrl: String get() = "http://${http.address.hostString}:${http.address.port}"

    fun start() = http.start()

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val request = runCatching { adapter.fromJson(exchange.requestBody.bufferedReader().readText()) }.getOrNull()
        val text = (request?.get("text") as? String)?.trim().orEmpty()
        val (code, answer) = if (text.isEmpty()) {
            422 to mapOf("error" to "A post needs a text")
        } else {
            synchronized(posts) {
                201 to mapOf("id" to posts.size + 1, "text" to text, "image" to request?.get("image")).also { posts.add(it) }
            }
        }
        val bytes = adapter.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
