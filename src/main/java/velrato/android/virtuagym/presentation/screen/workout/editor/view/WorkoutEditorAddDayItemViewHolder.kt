package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus

/** The "add day" row of the workout editor; a click goes to [WorkoutEditorBus]. */
class WorkoutEditorAddDayItemViewHolder(view: View, val bus: WorkoutEditorBus) : RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener(ClickListenerDispatcher(this, 8))
    }
}
