package velrato.android.activity_core.domain.model.activity

import velrato.android.common.data.unit.Timestamp
import java.time.Duration

/**
 * A planned or done activity of the user. sets holds the repetitions of each set.
 */
data class Activity(
    val id: Long,
    val eventId: Long?,
    val timestamp: Timestamp,
    val done: Boolean,
    val steps: Int?,
    val duration: Duration,
    val sets: List<Int>
) {
    val isDone: Boolean get() = done
}
