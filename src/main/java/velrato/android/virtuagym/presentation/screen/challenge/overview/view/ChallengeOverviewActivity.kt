package velrato.android.virtuagym.presentation.screen.challenge.overview.view

import android.os.Bundle
import ui.action.UiActionRunnable
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.databinding.ActivityChallengeOverviewBinding
import velrato.android.virtuagym.presentation.navigation.Navigator

/** The challenges, searched by the text of the search field. */
class ChallengeOverviewActivity : BaseActivity() {

    lateinit var binding: ActivityChallengeOverviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengeOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The filter the screen is opened with goes into the search field.
        intent.getStringExtra(Navigator.EXTRA_FILTER)?.let { binding.searchField.post(UiActionRunnable(5, this, it)) }
    }
}
