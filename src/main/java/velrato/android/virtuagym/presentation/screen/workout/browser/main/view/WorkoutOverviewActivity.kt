package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import android.os.Bundle
import ui.action.UiActionRunnable
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.databinding.ActivityWorkoutOverviewBinding
import velrato.android.virtuagym.presentation.navigation.Navigator

/** The workout library, searched by the text of the search field. */
class WorkoutOverviewActivity : BaseActivity() {

    lateinit var binding: ActivityWorkoutOverviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkoutOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The filter the screen is opened with goes into the search field.
        intent.getStringExtra(Navigator.EXTRA_FILTER)?.let { binding.searchField.post(UiActionRunnable(15, this, it)) }
    }
}
