/*
 * Converts HabitStreakWeekDataJsonModel to and from a JSON object whose only key, weekData, maps
 * week numbers to completion percentages. Unknown keys are skipped, and a null or absent weekData
 * throws; writing always emits the key.
 */
package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitStreakWeekDataJsonModel; every key is required when reading and always written.
 */
class HabitStreakWeekDataJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitStreakWeekDataJsonModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("weekData")

    /**
     * Week-number keys travel as JSON strings, so {"12": 75.0} reads as 12 mapped to 75.0f; a key
     * repeated inside the map throws.
     */
    private val mapOfFloatAdapter: JsonAdapter<Map<Int, Float>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, Float::class.javaObjectType), emptySet(), "weekData")

    override fun fromJson(reader: JsonReader): HabitStreakWeekDataJsonModel {
        reader.beginObject()
        var weekData: Map<Int, Float>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> weekData = mapOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weekData", "weekData", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HabitStreakWeekDataJsonModel(
            weekData = weekData ?: throw Util.missingProperty("weekData", "weekData", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HabitStreakWeekDataJsonModel?,
    ) {
        // Writing null throws, so this adapter never emits a JSON null itself.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weekData")
        mapOfFloatAdapter.toJson(writer, value.weekData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HabitStreakWeekDataJsonModel)"
}
