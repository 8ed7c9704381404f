package velrato.android.common.presentation.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model that holds its screen's state in one flow.
 */
abstract class BaseViewModel<S>(private val mutableState: MutableStateFlow<S>) : ViewModel() {

    val state: StateFlow<S> get() = mutableState

    fun currentState(): S = mutableState.value

    fun updateState(newState: S) {
        mutableState.value = newState
    }

    fun setState(reducer: S.() -> S) {
        mutableState.value = mutableState.value.reducer()
    }

    /** The state as Compose state: the screen recomposes on each update. */
    @Composable
    fun collectState(): S = state.collectAsState().value
}
