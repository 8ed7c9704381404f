package velrato.android.compose.theme

import androidx.compose.material.Typography

// The app's text styles; both names are used by the screens and mean the same styles.
@JvmField
val VirtuagymTypography = Typography()

val virtuagymTypography get() = VirtuagymTypography
