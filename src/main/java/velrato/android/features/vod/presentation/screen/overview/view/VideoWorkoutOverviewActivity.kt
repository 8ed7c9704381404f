package velrato.android.features.vod.presentation.screen.overview.view

import android.os.Bundle
import ui.action.UiActionRunnable
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.vod.databinding.ActivityVideoWorkoutOverviewBinding
import velrato.android.virtuagym.presentation.navigation.Navigator

/** The video workouts, searched by the text of the search field. */
class VideoWorkoutOverviewActivity : BaseActivity() {

    lateinit var binding: ActivityVideoWorkoutOverviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoWorkoutOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The filter the screen is opened with goes into the search field.
        intent.getStringExtra(Navigator.EXTRA_FILTER)?.let { binding.searchField.post(UiActionRunnable(1, this, it)) }
    }
}
