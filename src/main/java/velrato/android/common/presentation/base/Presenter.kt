package velrato.android.common.presentation.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A presenter runs its work in a scope on the main thread. */
abstract class Presenter {
    val presenterScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
