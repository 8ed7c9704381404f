/*
 * Wraps content in a Material theme whose primary and secondary colours come from colour
 * resources, plus the shared text styles.
 */
package velrato.android.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import velrato.android.virtuagym.pro.invictussportcenter.R

@Composable
fun FitnessAppTheme(content: @Composable () -> Unit) {
    // lightColors keeps its defaults for every colour not given here.
    MaterialTheme(
        colors = lightColors(
            primary = colorResource(R.color.primary),
            secondary = colorResource(R.color.accent)
        ),
        typography = VirtuagymTypography,
        content = content
    )
}
