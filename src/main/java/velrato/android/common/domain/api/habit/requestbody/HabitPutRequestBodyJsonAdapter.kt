/*
 * Converts HabitPutRequestBody to and from a JSON object with five keys: enabled,
 * reminder_enabled, timestamp_edit, timestamp_end and preferred_days. Int, Long and String
 * adapters are fetched from Moshi once, when this adapter is built, and reused across fields and
 * calls. Parsing collects the values into nullable locals and builds the body only after the
 * object closes, so all five keys are required and none may be null. Serialization writes the keys
 * in the same fixed order.
 */
package velrato.android.common.domain.api.habit.requestbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HabitPutRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitPutRequestBody>() {
    /**
     * Positions 0 to 4 are the branch numbers used in fromJson. timestamp_edit is 2 here, so this
     * mapping differs from the post body's table and must stay in step with the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "enabled",
            "reminder_enabled",
            "timestamp_edit",
            "timestamp_end",
            "preferred_days",
        )

    /**
     * Serves both enabled and reminder_enabled.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "enabled",
        )

    /**
     * Serves both timestamps; the name passed is the first of them, timestamp_edit.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "timestamp_edit",
        )

    /**
     * Used only for preferred_days.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "preferred_days",
        )

    /**
     * Unlike the post body, this parser reads no habit_type, daily_goal or timestamp_start; such
     * keys take the -1 branch and are dropped. Example:
     * {"enabled":0,"reminder_enabled":1,"timestamp_edit":5,"timestamp_end":9,"preferred_days":"x","habit_type":"y"}
     * yields a body with those five values and ignores habit_type.
     */
    override fun fromJson(reader: JsonReader): HabitPutRequestBody {
        reader.beginObject()
        var enabled: Int? = null
        var reminderEnabled: Int? = null
        var timestampEdit: Long? = null
        var timestampEnd: Long? = null
        var preferredDays: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    enabled =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )

                1 ->
                    reminderEnabled =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reminder_enabled",
                            "reminder_enabled",
                            reader,
                        )

                2 ->
                    timestampEdit =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_edit",
                            "timestamp_edit",
                            reader,
                        )

                3 ->
                    timestampEnd =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_end",
                            "timestamp_end",
                            reader,
                        )

                4 ->
                    preferredDays =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "preferred_days",
                            "preferred_days",
                            reader,
                        )

                -1 -> {
                    // Skips both the unmatched name and its value, so the next hasNext check sees
                    // the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop: the closing brace is consumed before the required-field checks
        // run, leaving the reader just past this object.
        reader.endObject()
        // Each ?: throw turns an absent key into a missing-property error. Fields are checked in
        // argument order, so enabled is reported before preferred_days when both are missing.
        return HabitPutRequestBody(
            enabled =
                enabled ?: throw Util.missingProperty(
                    "enabled",
                    "enabled",
                    reader,
                ),
            reminder_enabled =
                reminderEnabled ?: throw Util.missingProperty(
                    "reminder_enabled",
                    "reminder_enabled",
                    reader,
                ),
            timestamp_edit =
                timestampEdit ?: throw Util.missingProperty(
                    "timestamp_edit",
                    "timestamp_edit",
                    reader,
                ),
            timestamp_end =
                timestampEnd ?: throw Util.missingProperty(
                    "timestamp_end",
                    "timestamp_end",
                    reader,
                ),
            preferred_days =
                preferredDays ?: throw Util.missingProperty(
                    "preferred_days",
                    "preferred_days",
                    reader,
                ),
        )
    }

    /**
     * Rejects a null body, then writes the five values in the fixed key order, each through the
     * adapter for its type.
     */
    override fun toJson(
        writer: JsonWriter,
        value: HabitPutRequestBody?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled")
        intAdapter.toJson(writer, value.enabled)
        writer.name("reminder_enabled")
        intAdapter.toJson(writer, value.reminder_enabled)
        writer.name("timestamp_edit")
        longAdapter.toJson(writer, value.timestamp_edit)
        writer.name("timestamp_end")
        longAdapter.toJson(writer, value.timestamp_end)
        writer.name("preferred_days")
        stringAdapter.toJson(writer, value.preferred_days)
        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed, naming the body type it handles.
     */
    override fun toString(): String = "GeneratedJsonAdapter(HabitPutRequestBody)"
}
