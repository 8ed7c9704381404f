/*
 * Converts HabitPostRequestBody to and from a JSON object whose keys match the property names
 * exactly. One Moshi adapter per value type (String, Float, Int, Long) is obtained once at
 * construction and reused for every field of that type, in both directions. fromJson matches each
 * key against a prebuilt option table and stores the value in a nullable local. Only after the
 * closing brace does it build the object, so all seven keys must appear with non-null values.
 * toJson writes the seven keys in a fixed order and refuses a null body.
 */
package velrato.android.common.domain.api.habit.requestbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HabitPostRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitPostRequestBody>() {
    /**
     * The position of each name is the branch number in fromJson's when: habit_type is 0 and
     * timestamp_end is 6. Reordering or inserting a name without renumbering those branches would
     * store values in the wrong locals.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "habit_type",
            "preferred_days",
            "daily_goal",
            "enabled",
            "reminder_enabled",
            "timestamp_start",
            "timestamp_end",
        )

    /**
     * Serves both habit_type and preferred_days; the name passed is just the first property that
     * uses it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "habit_type",
        )

    /**
     * Uses the primitive float type, so daily_goal maps to a non-nullable Float.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.javaPrimitiveType!!,
            emptySet(),
            "daily_goal",
        )

    /**
     * Serves both enabled and reminder_enabled, which are carried as plain integers rather than
     * booleans.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "enabled",
        )

    /**
     * Serves both timestamp_start and timestamp_end.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "timestamp_start",
        )

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value because each
     * branch simply reassigns its local. An explicit null in any field throws instead of being
     * stored. Example: {"habit_type":"x","enabled":1} fills two locals. After the closing brace,
     * the constructor call throws a missing-property error for preferred_days, the first absent
     * field in argument order.
     */
    override fun fromJson(reader: JsonReader): HabitPostRequestBody {
        reader.beginObject()
        var habitType: String? = null
        var preferredDays: String? = null
        var dailyGoal: Float? = null
        var enabled: Int? = null
        var reminderEnabled: Int? = null
        var timestampStart: Long? = null
        var timestampEnd: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    habitType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "habit_type",
                            "habit_type",
                            reader,
                        )

                1 ->
                    preferredDays =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "preferred_days",
                            "preferred_days",
                            reader,
                        )

                2 ->
                    dailyGoal =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "daily_goal",
                            "daily_goal",
                            reader,
                        )

                3 ->
                    enabled =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )

                4 ->
                    reminderEnabled =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reminder_enabled",
                            "reminder_enabled",
                            reader,
                        )

                5 ->
                    timestampStart =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_start",
                            "timestamp_start",
                            reader,
                        )

                6 ->
                    timestampEnd =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp_end",
                            "timestamp_end",
                            reader,
                        )

                -1 -> {
                    // Names not in options give -1. Both the name and its whole value, including
                    // any nested object or array, are consumed, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before validation, so missing-property errors are raised only
        // after the entire object has been read.
        reader.endObject()
        return HabitPostRequestBody(
            habit_type =
                habitType ?: throw Util.missingProperty(
                    "habit_type",
                    "habit_type",
                    reader,
                ),
            preferred_days =
                preferredDays ?: throw Util.missingProperty(
                    "preferred_days",
                    "preferred_days",
                    reader,
                ),
            daily_goal =
                dailyGoal ?: throw Util.missingProperty(
                    "daily_goal",
                    "daily_goal",
                    reader,
                ),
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
            timestamp_start =
                timestampStart ?: throw Util.missingProperty(
                    "timestamp_start",
                    "timestamp_start",
                    reader,
                ),
            timestamp_end =
                timestampEnd ?: throw Util.missingProperty(
                    "timestamp_end",
                    "timestamp_end",
                    reader,
                ),
        )
    }

    /**
     * Emits the keys in declaration order, each through the adapter for its type; for example,
     * daily_goal 2.5 is written as 2.5 and enabled 1 as 1.
     */
    override fun toJson(
        writer: JsonWriter,
        value: HabitPostRequestBody?,
    ) {
        // The adapter itself does not accept a null body; callers that may pass null must use the
        // nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("habit_type")
        stringAdapter.toJson(writer, value.habit_type)
        writer.name("preferred_days")
        stringAdapter.toJson(writer, value.preferred_days)
        writer.name("daily_goal")
        floatAdapter.toJson(writer, value.daily_goal)
        writer.name("enabled")
        intAdapter.toJson(writer, value.enabled)
        writer.name("reminder_enabled")
        intAdapter.toJson(writer, value.reminder_enabled)
        writer.name("timestamp_start")
        longAdapter.toJson(writer, value.timestamp_start)
        writer.name("timestamp_end")
        longAdapter.toJson(writer, value.timestamp_end)
        writer.endObject()
    }

    /**
     * Identifies the adapter by the body type it handles when it is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(HabitPostRequestBody)"
}
