/*
 * Keeps both click streams in a companion object, so every injected instance of the bus shares the
 * same two subjects. A PublishSubject replays nothing, so a subscriber sees only the clicks
 * emitted after it subscribed.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor

import rx.subjects.PublishSubject
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder
import javax.inject.Inject

/** Clicks in the workout editor; every subscriber hears each click. */
class WorkoutEditorBus @Inject constructor() {

    companion object {
        val addDayClicked: PublishSubject<Unit?> = PublishSubject.create()
        val dayClicked: PublishSubject<WorkoutEditorDayItemViewHolder.Item> = PublishSubject.create()
    }
}
