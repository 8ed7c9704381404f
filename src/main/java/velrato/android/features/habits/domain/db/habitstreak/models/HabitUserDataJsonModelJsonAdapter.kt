/*
 * Converts HabitUserDataJsonModel, the stored streak history of one habit type, to and from JSON.
 * The three nested models are read and written as nested objects through the adapters Moshi finds
 * for their types, so one call here covers the whole tree. As in the nested adapters, keys may
 * come in any order, unknown keys are skipped, and a null or absent key throws.
 */
package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitUserDataJsonModel; every key is required when reading and always written.
 */
class HabitUserDataJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitUserDataJsonModel>() {
    /**
     * The indexes 0 to 4 of this list are what the when in fromJson switches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "timestampUpdated", "dayDataJsonModel", "weekDataJsonModel", "streakDataJsonModel")

    /**
     * type is kept as its raw string, with no check here that it names a known habit type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * timestampUpdated holds epoch millis, unlike the epoch-second times inside
     * streakDataJsonModel.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestampUpdated")

    /**
     * Each nested adapter is resolved once, when this adapter is built; an error inside a nested
     * object propagates out of fromJson.
     */
    private val dayDataAdapter: JsonAdapter<HabitStreakDayDataJsonModel> =
        moshi.adapter(HabitStreakDayDataJsonModel::class.java, emptySet(), "dayDataJsonModel")

    private val weekDataAdapter: JsonAdapter<HabitStreakWeekDataJsonModel> =
        moshi.adapter(HabitStreakWeekDataJsonModel::class.java, emptySet(), "weekDataJsonModel")

    private val streakDataAdapter: JsonAdapter<HabitStreakDataJsonModel> =
        moshi.adapter(HabitStreakDataJsonModel::class.java, emptySet(), "streakDataJsonModel")

    override fun fromJson(reader: JsonReader): HabitUserDataJsonModel {
        reader.beginObject()
        var type: String? = null
        var timestampUpdated: Long? = null
        var dayDataJsonModel: HabitStreakDayDataJsonModel? = null
        var weekDataJsonModel: HabitStreakWeekDataJsonModel? = null
        var streakDataJsonModel: HabitStreakDataJsonModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // selectName gives the key's index or -1; a repeated key keeps its last value.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> timestampUpdated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestampUpdated", "timestampUpdated", reader)
                2 -> dayDataJsonModel = dayDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayDataJsonModel", "dayDataJsonModel", reader)
                3 -> weekDataJsonModel = weekDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weekDataJsonModel", "weekDataJsonModel", reader)
                4 -> streakDataJsonModel = streakDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streakDataJsonModel", "streakDataJsonModel", reader)
                -1 -> {
                    // The unknown name and its whole value, nested objects included, are consumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws, naming the first missing field in order; e.g. an object without
        // weekDataJsonModel fails even when the other four keys are valid.
        return HabitUserDataJsonModel(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            timestampUpdated = timestampUpdated ?: throw Util.missingProperty("timestampUpdated", "timestampUpdated", reader),
            dayDataJsonModel = dayDataJsonModel ?: throw Util.missingProperty("dayDataJsonModel", "dayDataJsonModel", reader),
            weekDataJsonModel = weekDataJsonModel ?: throw Util.missingProperty("weekDataJsonModel", "weekDataJsonModel", reader),
            streakDataJsonModel = streakDataJsonModel ?: throw Util.missingProperty("streakDataJsonModel", "streakDataJsonModel", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HabitUserDataJsonModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("timestampUpdated")
        // timestampUpdated is a var, so the value written is whatever it holds at the time of the
        // call.
        longAdapter.toJson(writer, value.timestampUpdated)
        writer.name("dayDataJsonModel")
        dayDataAdapter.toJson(writer, value.dayDataJsonModel)
        writer.name("weekDataJsonModel")
        weekDataAdapter.toJson(writer, value.weekDataJsonModel)
        writer.name("streakDataJsonModel")
        streakDataAdapter.toJson(writer, value.streakDataJsonModel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HabitUserDataJsonModel)"
}
