/*
 * Draws the header of a habit detail screen in three sibling layers, emitted in order so that
 * later ones paint over earlier ones where they overlap. The first layer is a coloured background
 * with an elliptical bottom. The second is a top row with a back button, a settings button, and a
 * compact habit name. The third is a column with the progress ring or completed icon, the name, a
 * subtitle and a description. The compact name depends on `scaffoldState.toolbarState.progress`,
 * and the ring-versus-icon choice depends on `percentage`. Taps on the settings button go out
 * through `onHeaderActionClicked`.
 */
package velrato.android.features.habits.presentation.screen.detail

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import velrato.android.compose.components.PercentageCircle
import velrato.android.compose.components.collapsingscaffold.CollapsingToolbarScaffoldState
import velrato.android.compose.extensions.descriptionStartPadding
import velrato.android.compose.extensions.descriptionTopPadding
import velrato.android.compose.extensions.titleTopPadding
import velrato.android.compose.extensions.toolbarTopPadding
import velrato.android.compose.theme.virtuagymTypography
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlinx.coroutines.launch

/**
 * The suppression covers the `mutableStateOf(true)` handed to `PercentageCircle` further down,
 * which is built anew on each recomposition instead of inside `remember`.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun HabitCollapsibleToolbar(
    modifier: Modifier = Modifier,
    habit: Habit,
    percentage: Int,
    scaffoldState: CollapsingToolbarScaffoldState,
    onHeaderActionClicked: (action: HabitDetailViewModel.HeaderClickAction) -> Unit,
    habitSettingsInteractor: HabitSettingsInteractor
) {
    // This cast is a precondition: if the composition's context is not an `AppCompatActivity`, for
    // example a `ContextWrapper`, it throws `ClassCastException` at composition time.
    val activity = LocalContext.current as AppCompatActivity
    // This scope is bound to this composable's place in the composition, so coroutines launched
    // from it are cancelled once the toolbar leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // The height follows from the width: `aspectRatio(1.15f)` gives height = width / 1.15, so a
    // 360dp-wide screen gets a background about 313dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.15f)
            .background(
                colorResource(id = habit.habitType.colorResId),
                shape = EllipticalBottomShape(),
            ),
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Back closes the whole hosting activity rather than popping a navigation entry, so this
        // screen must be the activity's only content for that to behave as a back step.
        IconButton(onClick = {
            activity.finish()
        }, modifier = Modifier.align(Alignment.CenterVertically)
        ) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                tint = Color.White
            )
        }

        // The compact name appears in the top row only while toolbar progress is below 0.125. For
        // example, a progress of 0.1 shows it and 0.2 hides it. The larger name in the column
        // below is drawn at every progress value.
        if (scaffoldState.toolbarState.progress < 0.125f) {
            Text(
                text = stringResource(habit.habitType.nameResId),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.White,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = virtuagymTypography.body1.copy(fontWeight = FontWeight.SemiBold),
            )
        }

        // The callback is launched in the composition scope rather than called directly, so it
        // runs when that coroutine starts on the scope's dispatcher, not inside the click handler
        // itself.
        IconButton(onClick = {
            coroutineScope.launch {
                onHeaderActionClicked(HabitDetailViewModel.HeaderClickAction.HABIT_SETTINGS)
            }
        }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_edit),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
                tint = Color.White
            )
        }
    }

    // Only this Column receives the caller's modifier; the Box and Row above ignore it. Below the
    // Row it draws the same shape around its texts, so where they run past the Box (narrow widths)
    // the header grows with them; elsewhere the Box covers it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = toolbarTopPadding())
            .background(colorResource(id = habit.habitType.colorResId), shape = EllipticalBottomShape())
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // Only the boolean `percentage >= 100` drives the 1.5-second fade. A value of 99 keeps the
        // ring, while 100 or 120 fades to the completed icon. A change from 40 to 60 updates the
        // ring in place without any crossfade.
        Crossfade(
            targetState = percentage >= 100,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            animationSpec = tween(durationMillis = 1500), label = "transition_animation"
        ) {
            if (it) {
                Image(
                    painter = painterResource(habit.habitType.completedIconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(128.dp)
                )
            } else {
                // `iconColor` takes a colour resource id, while `progressBackgroundColor` takes an
                // already resolved `Color`, so the two colour parameters differ in kind.
                PercentageCircle(
                    modifier = Modifier.size(128.dp),
                    percentage = percentage,
                    iconColor = com.brightcove.player.R.color.white,
                    iconId = habit.habitType.iconResId,
                    showIcon = true,
                    progressBackgroundColor = colorResource(R.color.progress_background),
                    animate = mutableStateOf(true)
                )
            }
        }

        Text(
            text = stringResource(habit.habitType.nameResId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = titleTopPadding()),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = virtuagymTypography.h6.copy(fontWeight = FontWeight.SemiBold),
        )

        // The subtitle is not a string resource; it is built by the interactor from both the habit
        // type and the habit itself.
        Text(
            text = habitSettingsInteractor.subtitleFor(habit.habitType, habit),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = virtuagymTypography.subtitle2,
        )

        // The description is one fixed string resource, shown the same for every habit and drawn
        // at half-opacity white so it reads as secondary to the title and subtitle.
        Text(
            text = stringResource(R.string.habit_detail_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = descriptionTopPadding())
                .padding(horizontal = descriptionStartPadding()),
            color = Color.White.copy(alpha = 0.5f),
            textAlign = TextAlign.Center,
            style = virtuagymTypography.subtitle2,
        )
    }
}
