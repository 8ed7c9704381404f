/*
 * Converts HabitStreakDayRatiosJsonModel to and from a flat JSON object holding one boolean and
 * four numbers. fromJson collects the five keys in any order and skips unknown ones. It rejects a
 * null at once and reports a missing key after the object ends. toJson writes all five keys in
 * field order.
 */
package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitStreakDayRatiosJsonModel; every key is required when reading and always written.
 */
class HabitStreakDayRatiosJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitStreakDayRatiosJsonModel>() {
    /**
     * Index 0 is tracked and 1 to 4 are the float fields in model order; the when in fromJson
     * depends on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tracked", "completed", "completedPercentage", "remaining", "combinedPercentage")

    /**
     * Accepts only the JSON literals true and false; a number such as 1 is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "tracked")

    /**
     * One adapter serves all four float fields; a whole number such as 2 reads as 2.0f.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "completed")

    override fun fromJson(reader: JsonReader): HabitStreakDayRatiosJsonModel {
        reader.beginObject()
        var tracked: Boolean? = null
        var completed: Float? = null
        var completedPercentage: Float? = null
        var remaining: Float? = null
        var combinedPercentage: Float? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options or -1; a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> tracked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracked", "tracked", reader)
                1 -> completed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completed", "completed", reader)
                2 -> completedPercentage = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedPercentage", "completedPercentage", reader)
                3 -> remaining = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remaining", "remaining", reader)
                4 -> combinedPercentage = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("combinedPercentage", "combinedPercentage", reader)
                -1 -> {
                    // The unknown name and its whole value are consumed so the loop can go on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws, naming the first missing field in order; e.g. an object with only
        // tracked and completed fails on completedPercentage.
        return HabitStreakDayRatiosJsonModel(
            tracked = tracked ?: throw Util.missingProperty("tracked", "tracked", reader),
            completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
            completedPercentage = completedPercentage ?: throw Util.missingProperty("completedPercentage", "completedPercentage", reader),
            remaining = remaining ?: throw Util.missingProperty("remaining", "remaining", reader),
            combinedPercentage = combinedPercentage ?: throw Util.missingProperty("combinedPercentage", "combinedPercentage", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HabitStreakDayRatiosJsonModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written each time, so reading this output back never hits a missing
        // key.
        writer.beginObject()
        writer.name("tracked")
        booleanAdapter.toJson(writer, value.tracked)
        writer.name("completed")
        floatAdapter.toJson(writer, value.completed)
        writer.name("completedPercentage")
        floatAdapter.toJson(writer, value.completedPercentage)
        writer.name("remaining")
        floatAdapter.toJson(writer, value.remaining)
        writer.name("combinedPercentage")
        floatAdapter.toJson(writer, value.combinedPercentage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HabitStreakDayRatiosJsonModel)"
}
