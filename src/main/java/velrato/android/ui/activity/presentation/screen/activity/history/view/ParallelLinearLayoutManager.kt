package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical layout of the activity history list. */
class ParallelLinearLayoutManager(context: Context) : LinearLayoutManager(context)
