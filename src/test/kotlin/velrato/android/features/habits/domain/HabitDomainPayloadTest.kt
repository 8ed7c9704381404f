/*
 * Round-trips the two habit request bodies through adapters from a plain Moshi instance. The tests
 * pin the exact JSON keys, their order and their number formats, and check that decoding rejects
 * missing or null required keys and skips unknown ones.
 */
package velrato.android.features.habits.domain

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import velrato.android.common.domain.api.habit.requestbody.HabitPostRequestBody
import velrato.android.common.domain.api.habit.requestbody.HabitPutRequestBody

class HabitDomainPayloadTest {
    private val moshi = Moshi.Builder().build()
    private val post = moshi.adapter(HabitPostRequestBody::class.java)
    private val put = moshi.adapter(HabitPutRequestBody::class.java)
    /**
     * The expected text fixes the key order and the number formats: the float goal prints as
     * 10000.0, and the longs print without decimals.
     */
    private val postJson = """{"habit_type":"steps","preferred_days":"mo,fr","daily_goal":10000.0,"enabled":1,""" +
        """"reminder_enabled":0,"timestamp_start":1700000000,"timestamp_end":0}"""

    @Test
    fun payloadsEncodeEveryKeyAndDecodeBack() {
        val body = HabitPostRequestBody("steps", "mo,fr", 10000f, 1, 0, 1700000000L, 0L)
        assertEquals(postJson, post.toJson(body))
        assertEquals(body, post.fromJson(postJson))
        val putBody = HabitPutRequestBody(1, 1, 1700000500L, 1700009000L, "tu")
        assertEquals(
            """{"enabled":1,"reminder_enabled":1,"timestamp_edit":1700000500,"timestamp_end":1700009000,"preferred_days":"tu"}""",
            put.toJson(putBody)
        )
        assertEquals(putBody, put.fromJson(put.toJson(putBody)))
    }

    @Test
    fun missingAndNullKeysAreRejectedUnknownOnesSkipped() {
        // Removing daily_goal together with its comma keeps the JSON valid while leaving a
        // required key absent. The message's path $ points at the enclosing object.
        val missing = assertThrows(JsonDataException::class.java) { post.fromJson(postJson.replace(""""daily_goal":10000.0,""", "")) }
        assertEquals("Required value 'daily_goal' missing at $", missing.message)
        val nulled = assertThrows(JsonDataException::class.java) { put.fromJson("""{"enabled":1,"preferred_days":null}""") }
        // Here the path names the key that was null.
        assertEquals("Non-null value 'preferred_days' was null at $.preferred_days", nulled.message)
        // An unknown key holding an array is skipped, and the rest of the body still decodes.
        assertEquals("steps", post.fromJson(postJson.replace("{", """{"extra":[1],"""))!!.habit_type)
    }
}
