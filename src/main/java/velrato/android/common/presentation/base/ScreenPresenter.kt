package velrato.android.common.presentation.base

import kotlinx.coroutines.CoroutineScope

/** The presenter of a whole screen. */
abstract class ScreenPresenter : Presenter() {
    val scope: CoroutineScope get() = presenterScope
}
