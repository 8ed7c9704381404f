/*
 * Shows an indeterminate spinner tinted with the branding colour, centred inside whatever space
 * the caller's modifier gives it.
 */
package velrato.android.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import velrato.android.common.domain.branding.PrimaryColor

/** A spinner in the club's primary colour, centred in the given space. */
@Composable
fun BrandAwareLoader(modifier: Modifier = Modifier, primaryColor: PrimaryColor) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Color(Int) reads the value as packed ARGB, so getColor() must include its alpha byte.
        CircularProgressIndicator(color = Color(primaryColor.getColor()))
    }
}
