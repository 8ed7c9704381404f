/*
 * Lists every habit type with its current goal and opens the settings detail of the type the user
 * taps. onResume loads the last stored habit of each type into a Compose state map, and replacing
 * the map recomposes the list with new subtitles. Before the first load finishes the map is empty,
 * so every subtitle reads as not active. Until then, a tap also gets a new default habit.
 */
package velrato.android.features.habits.presentation.screen.settings.overview.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import velrato.android.common.domain.UserDetails
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.compose.components.CustomTopAppBar
import velrato.android.compose.components.SettingsListCard
import velrato.android.compose.components.TrailingText
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.model.SettingsOption
import velrato.android.compose.theme.FitnessAppTheme
import velrato.android.compose.theme.VirtuagymTypography
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** Every habit type with its goal; a tapped type opens its settings detail, where a habit is added or changed. */
class HabitSettingsActivity : BaseActivity() {

    @Inject
    lateinit var habitRepository: HabitRepository

    @Inject
    lateinit var habitFactory: HabitFactory

    /**
     * Supplies the user id for each repository query in onResume.
     */
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var habitSettingsInteractor: HabitSettingsInteractor

    @Inject
    lateinit var navigatorHabits: NavigatorHabits

    /** The user's latest stored habit of each type; a type without one has none. */
    private var habits by mutableStateOf<Map<HabitType, Habit?>>(emptyMap())

    /**
     * The fields are injected before setContent because the content lambdas read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (CommonInjector.componentProvider().getComponent(HabitActivityComponent::class, this) as HabitActivityComponent)
            .injectHabitSettingsActivity(this)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        // The trailing subtitles read habits during composition, so they update when the map is
        // replaced. Each onClick reads the map only at tap time.
        setContent {
            FitnessAppTheme {
                Scaffold(
                    topBar = {
                        CustomTopAppBar(
                            title = stringResource(R.string.goal_settings),
                            navigationIconRes = R.drawable.ic_close,
                            onNavigationClick = { finish() }
                        )
                    },
                    backgroundColor = colorResource(R.color.bg_screen_primary)
                ) { innerPadding ->
                    val subtitleColor = colorResource(R.color.fg_text_secondary)
                    // Options follow the order of HabitType.values(), one per type, whether or not
                    // the type has a stored habit.
                    SettingsListCard(
                        HabitType.values().map { type ->
                            SettingsOption(
                                title = type.nameResId,
                                titleStyle = VirtuagymTypography.body2,
                                // A type without a habit opens with its default habit switched off, as its
                                // subtitle says; switched on, saving stores it.
                                onClick = { navigatorHabits.openHabitSettingsDetail(habits[type] ?: habitFactory.create(type).let { it.copy(timestampEnd = it.created) }) },
                                trailing = { TrailingText(habitSettingsInteractor.subtitleFor(type, habits[type]), subtitleColor) }
                            )
                        },
                        modifier = Modifier.padding(innerPadding).padding(defaultSpacing())
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return, so a habit saved in the settings detail shows its new goal.
        lifecycleScope.launch {
            // The repository is queried once per type, each time with only that type, and the last
            // habit returned is kept. A type with nothing stored maps to null. lifecycleScope
            // cancels a load that is still running when the activity is destroyed.
            habits = HabitType.values().associateWith {
                habitRepository.getHabits(userDetails.getUserId(), arrayOf(it)).lastOrNull()
            }
        }
    }
}
