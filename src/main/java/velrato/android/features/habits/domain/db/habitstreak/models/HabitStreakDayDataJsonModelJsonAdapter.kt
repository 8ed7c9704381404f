/*
 * Converts HabitStreakDayDataJsonModel to and from a JSON object whose single key, dayData, maps
 * epoch days to day ratio objects. Reading skips unknown keys and fails when dayData is null or
 * absent; writing always emits the key.
 */
package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitStreakDayDataJsonModel; every key is required when reading and always written.
 */
class HabitStreakDayDataJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitStreakDayDataJsonModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("dayData")

    /**
     * JSON object keys are strings, so the map adapter reads a key such as "19000" as the Int
     * 19000 and writes it back as text. Each value goes through the adapter Moshi finds for
     * HabitStreakDayRatiosJsonModel, and a key repeated inside the map throws.
     */
    private val mapOfDayRatiosAdapter: JsonAdapter<Map<Int, HabitStreakDayRatiosJsonModel>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, HabitStreakDayRatiosJsonModel::class.java), emptySet(), "dayData")

    override fun fromJson(reader: JsonReader): HabitStreakDayDataJsonModel {
        reader.beginObject()
        var dayData: Map<Int, HabitStreakDayRatiosJsonModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dayData = mapOfDayRatiosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayData", "dayData", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HabitStreakDayDataJsonModel(
            dayData = dayData ?: throw Util.missingProperty("dayData", "dayData", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HabitStreakDayDataJsonModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dayData")
        mapOfDayRatiosAdapter.toJson(writer, value.dayData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HabitStreakDayDataJsonModel)"
}
