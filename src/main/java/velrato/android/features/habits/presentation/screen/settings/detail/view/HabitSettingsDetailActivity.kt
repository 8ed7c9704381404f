/*
 * Screen that shows and edits the settings of one habit passed in the launching intent, then hands
 * the edited habit back as its result. onCreate injects dependencies, builds the detail item and
 * initial state from the habit, creates the view model and sets the Compose content.
 * finishWithResult later reads newHabit from the view model. The steps source label depends on
 * whether a NeoHealthGo device is paired.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.view

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.compose.theme.FitnessAppTheme
import velrato.android.features.devices.domain.model.jstyle.device.go.NeoHealthGo
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.settings.detail.compose.model.HabitSettingsDetailState
import velrato.android.features.habits.presentation.screen.settings.detail.compose.model.HabitSettingsDetailViewModel
import velrato.android.features.habits.presentation.screen.settings.detail.compose.screen.HabitSettingsDetailsScreen
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

class HabitSettingsDetailActivity : BaseActivity() {

    companion object

    @Inject
    lateinit var habitFactory: HabitFactory

    @Inject
    lateinit var neoHealthGo: NeoHealthGo

    @Inject
    lateinit var habitStreakInteractor: HabitStreakInteractor

    /**
     * Not injected: it is built in onCreate from the habit, so it stays uninitialized until then.
     */
    lateinit var viewModel: HabitSettingsDetailViewModel

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    @Inject
    lateinit var habitSettingsDetailInteractor: HabitSettingsDetailInteractor

    @Inject
    lateinit var habitDataMapper: HabitDataMapper

    /**
     * Reads the habit on first access, which onCreate triggers; the cast throws if the extra is
     * missing or is not a Habit.
     */
    val habitLazy = lazy {
        intent.getSerializableExtra("extra_habit") as Habit
    }

    override fun finishWithResult() {
        // If onCreate never built the view model, the activity finishes without setting a result.
        if (this::viewModel.isInitialized) {
            // The launching intent is reused as result data, so it still carries extra_habit
            // alongside the edited habit.
            intent.putExtra(
                "extra_habit_data",
                viewModel.state.value.newHabit
            )
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (CommonInjector.componentProvider().getComponent(HabitActivityComponent::class, this) as HabitActivityComponent)
            .injectHabitSettingsDetailActivity(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        // Names where steps come from: the paired device's name, or the Google Fit name otherwise.
        val stepsSource = if (neoHealthGo.isPaired()) {
            neoHealthGo.getDeviceName()
        } else {
            resources.getString(R.string.google_fit_name)
        }

        val habitSettingsDetailItem = habitSettingsDetailInteractor.createDetailItem(
            habitLazy.value
        )

        val detailState = HabitSettingsDetailState.EMPTY.copy(
            isHabitEnabled = habitLazy.value.isOpenEnded,
            habitSettingsDetailItem = habitSettingsDetailItem,
            stepSource = stepsSource,
        )

        // Built directly in each onCreate, so a recreated activity starts again from detailState.
        viewModel = HabitSettingsDetailViewModel(
            detailState,
            habitDataMapper,
            habitFactory,
            habitStreakInteractor
        )

        setContent {
            FitnessAppTheme {
                HabitSettingsDetailsScreen(
                    viewModel = viewModel,
                    primaryColor = primaryColor,
                    accentColor = accentColor,
                    habitSettingsDetailItem = habitSettingsDetailItem,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first time the screen is shown.
        analyticsInteractor.logScreenView(AnalyticsScreen.HABITS_SETTINGS_DETAIL)
    }
}
