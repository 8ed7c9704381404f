package velrato.android.common.data.unit

import java.io.Serializable
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A point in time, kept in milliseconds; calendar operations use the device's time zone and
 * locale (first day of the week included).
 */
class Timestamp(value: Long, unit: TimeUnit) : Serializable, Comparable<Timestamp> {

    private val millis: Long = unit.toMillis(value)

    val seconds: Long get() = millis / 1000

    val date: Date get() = Date(millis)

    /** java.util.Calendar day constant: Sunday is 1, Monday is 2. */
    val dayOfWeek: Int get() = toCalendar().get(Calendar.DAY_OF_WEEK)

    fun getMillis(): Long = millis

    fun toMillis(): Long = millis

    fun toLongValue(): Long = millis

    fun toEpochSecond(): Long = seconds

    fun toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    private fun localDate(): LocalDate = toCalendar().let {
        LocalDate.of(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
    }

    /** Days since 1970-01-01 of the local date. */
    fun toEpochDay(): Int = localDate().toEpochDay().toInt()

    /** ISO day of the week: Monday is 1, Sunday is 7. */
    fun isoDayOfWeek(): Int = localDate().dayOfWeek.value

    /**
     * Weeks since the base on or before 1970-01-01 that falls on today's weekday, taken at the day
     * of this calendar week with today's weekday, so that every day of a calendar week gets one
     * number; the inverse of HabitStreakInteractor.getTimestampForWeek.
     */
    fun weekNumber(): Int {
        val today = now().isoDayOfWeek()
        val base = LocalDate.of(1970, 1, 1).with(TemporalAdjusters.previousOrSame(DayOfWeek.of(today)))
        val weekStart = startOfWeek()
        val sameWeekday = weekStart.plusDays((today - weekStart.isoDayOfWeek() + 7) % 7).localDate()
        return Math.floorDiv(ChronoUnit.DAYS.between(base, sameWeekday), 7L).toInt()
    }

    private fun with(block: Calendar.() -> Unit): Timestamp =
        Timestamp(toCalendar().apply(block).timeInMillis, TimeUnit.MILLISECONDS)

    fun withTime(hour: Int, minute: Int, second: Int): Timestamp = with {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    }

    fun startOfDay(): Timestamp = withTime(0, 0, 0)

    fun endOfDay(): Timestamp = withTime(23, 59, 59)

    fun startOfWeek(): Timestamp = startOfDay().with {
        val offset = (get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        add(Calendar.DAY_OF_YEAR, -offset)
    }

    fun endOfWeek(): Timestamp = startOfWeek().with { add(Calendar.DAY_OF_YEAR, 6) }.endOfDay()

    fun startOfMonth(): Timestamp = startOfDay().with { set(Calendar.DAY_OF_MONTH, 1) }

    /** Start of the month's last day. */
    fun endOfMonth(): Timestamp = startOfMonth().with {
        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    }

    fun plusMonths(months: Int): Timestamp = with { add(Calendar.MONTH, months) }

    fun plusDays(days: Int): Timestamp = with { add(Calendar.DAY_OF_YEAR, days) }

    /** The days after this one up to and including the last day of its month. */
    fun remainingDaysOfMonth(): List<Timestamp> {
        val last = toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = toCalendar().get(Calendar.DAY_OF_MONTH)
        return (1..(last - day)).map { plusDays(it) }
    }

    /** The days after this one up to and including the last day of its week. */
    fun remainingDaysOfWeek(): List<Timestamp> {
        val calendar = toCalendar()
        val position = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
        return (1..(6 - position)).map { plusDays(it) }
    }

    fun isAfter(other: Timestamp): Boolean = millis > other.millis

    fun isBefore(other: Timestamp): Boolean = millis < other.millis

    fun isSameAs(other: Timestamp): Boolean = millis == other.millis

    fun isSameDay(other: Timestamp): Boolean = toEpochDay() == other.toEpochDay()

    fun isOnSameDay(other: Timestamp): Boolean = isSameDay(other)

    fun isToday(): Boolean = isSameDay(now())

    fun isInFuture(): Boolean = millis > System.currentTimeMillis()

    fun isInPast(): Boolean = millis < System.currentTimeMillis()

    fun isMoreThanOneHourAway(): Boolean = millis - System.currentTimeMillis() > TimeUnit.HOURS.toMillis(1)

    fun format(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date)

    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    override fun equals(other: Any?): Boolean = other is Timestamp && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = format()

    companion object Factory {
        fun now(): Timestamp = Timestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)

        fun fromMillis(millis: Long): Timestamp = Timestamp(millis, TimeUnit.MILLISECONDS)

        fun fromSeconds(seconds: Long): Timestamp = Timestamp(seconds, TimeUnit.SECONDS)

        fun fromCalendar(calendar: Calendar): Timestamp = fromMillis(calendar.timeInMillis)

        fun getCalendar(timestamp: Timestamp): Calendar = timestamp.toCalendar()

        fun toCalendar(timestamp: Timestamp): Calendar = timestamp.toCalendar()
    }
}
