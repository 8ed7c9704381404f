/*
 * Converts HabitStreakDataJsonModel to and from a JSON object with six fixed keys. fromJson reads
 * the keys in any order into nullable locals and skips unknown ones. It builds the model only
 * after the object closes, so a missing key fails at the end while a null value fails at once.
 * toJson writes the keys in field order, and the int and long adapters are each shared by several
 * fields.
 */
package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitStreakDataJsonModel; every key is required when reading and always written.
 */
class HabitStreakDataJsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HabitStreakDataJsonModel>() {
    /**
     * The order of this list fixes the indexes that selectName returns, which the when branches in
     * fromJson match; adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("completedIntervals", "longestStreak", "longestStreakStart", "longestStreakEnd", "currentStreak", "currentStreakStart")

    /**
     * Reads the completed intervals as a JSON array of integers, e.g. [19002, 19001].
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "completedIntervals")

    /**
     * Serves both longestStreak and currentStreak.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "longestStreak")

    /**
     * Serves longestStreakStart, longestStreakEnd and currentStreakStart, which the model holds as
     * epoch seconds.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "longestStreakStart")

    override fun fromJson(reader: JsonReader): HabitStreakDataJsonModel {
        reader.beginObject()
        // Each local stays null until its key is seen, which is how an absent key is told apart
        // from a present one.
        var completedIntervals: List<Int>? = null
        var longestStreak: Int? = null
        var longestStreakStart: Long? = null
        var longestStreakEnd: Long? = null
        var currentStreak: Int? = null
        var currentStreakStart: Long? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown name; a key given
            // twice keeps its last value.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here at once, unlike an absent key, which
                // fails only after endObject.
                0 -> completedIntervals = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedIntervals", "completedIntervals", reader)
                1 -> longestStreak = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longestStreak", "longestStreak", reader)
                2 -> longestStreakStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longestStreakStart", "longestStreakStart", reader)
                3 -> longestStreakEnd = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longestStreakEnd", "longestStreakEnd", reader)
                4 -> currentStreak = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentStreak", "currentStreak", reader)
                5 -> currentStreakStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentStreakStart", "currentStreakStart", reader)
                -1 -> {
                    // The unknown name and its whole value, however nested, are consumed so
                    // reading can go on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws here, naming the first missing field in order; e.g. an object
        // lacking only currentStreak fails even though the other five keys are valid.
        return HabitStreakDataJsonModel(
            completedIntervals = completedIntervals ?: throw Util.missingProperty("completedIntervals", "completedIntervals", reader),
            longestStreak = longestStreak ?: throw Util.missingProperty("longestStreak", "longestStreak", reader),
            longestStreakStart = longestStreakStart ?: throw Util.missingProperty("longestStreakStart", "longestStreakStart", reader),
            longestStreakEnd = longestStreakEnd ?: throw Util.missingProperty("longestStreakEnd", "longestStreakEnd", reader),
            currentStreak = currentStreak ?: throw Util.missingProperty("currentStreak", "currentStreak", reader),
            currentStreakStart = currentStreakStart ?: throw Util.missingProperty("currentStreakStart", "currentStreakStart", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HabitStreakDataJsonModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written each time, in model order, e.g.
        // {"completedIntervals":[19002],"longestStreak":3,...}.
        writer.beginObject()
        writer.name("completedIntervals")
        listOfIntAdapter.toJson(writer, value.completedIntervals)
        writer.name("longestStreak")
        intAdapter.toJson(writer, value.longestStreak)
        writer.name("longestStreakStart")
        longAdapter.toJson(writer, value.longestStreakStart)
        writer.name("longestStreakEnd")
        longAdapter.toJson(writer, value.longestStreakEnd)
        writer.name("currentStreak")
        intAdapter.toJson(writer, value.currentStreak)
        writer.name("currentStreakStart")
        longAdapter.toJson(writer, value.currentStreakStart)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HabitStreakDataJsonModel)"
}
