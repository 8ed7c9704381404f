/*
 * Sends one post to the API and turns the reply into an ApiResult. createPost reads the optional
 * image through the content resolver and builds a JSON map with Moshi. It writes that map over
 * HttpURLConnection and parses the JSON answer with the same adapter.
 */
package velrato.android.common.domain.api.post

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import velrato.android.common.domain.api.ApiResult
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

/**
 * The API's posts: POST {base}/posts with the text and the picture (Base64) as JSON. The base
 * address is the "api.base_url" preference, else the api_base_url resource. Blocking; call it off
 * the main thread.
 */
class PostApiClient @Inject constructor(
    private val context: Context,
    private val prefs: SharedPreferences,
) {
    /**
     * With this untyped map adapter, JSON numbers come back as Double, which is why id is cast to
     * Number.
     */
    private val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    fun createPost(text: String, image: Uri?): ApiResult<Post> {
        val baseUrl = prefs.getString(KEY_BASE_URL, null) ?: context.getString(R.string.api_base_url)
        return try {
            // A null stream sends the post with a null image. FileNotFoundException is an
            // IOException, so it ends in Error(0, ...).
            val imageBytes = image?.let { uri -> context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
            val body = mapOf("text" to text, "image" to imageBytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
            val connection = URL("$baseUrl/posts").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(adapter.toJson(body).toByteArray()) }
            // Reading the response code sends the request and waits for the status.
            val code = connection.responseCode
            // For status 400 and above, the body comes from errorStream, which may be null. A
            // missing or empty body becomes an empty map.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val answer = stream?.bufferedReader()?.use { it.readText() }?.takeIf { it.isNotEmpty() }
                ?.let { adapter.fromJson(it) }.orEmpty()
            connection.disconnect()
            if (code in 200..299) {
                // A 2xx answer must carry a numeric id and string text. Otherwise the cast throws
                // out of createPost, because only IOException is caught.
                ApiResult.Success(Post((answer["id"] as Number).toLong(), answer["text"] as String, answer["image"] as String?))
            } else {
                ApiResult.Error(code, answer["error"] as String?)
            }
        } catch (e: IOException) {
            // Any IOException gives code 0, even one raised after a status arrived.
            ApiResult.Error(0, e.message)
        }
    }

    companion object {
        const val KEY_BASE_URL = "api.base_url"
    }
}
