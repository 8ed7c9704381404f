package velrato.android.common.extensions

import kotlinx.coroutines.runBlocking

/** forEach whose action may suspend; returns once every element has been handled. */
fun <T> Iterable<T>.forEachSuspend(action: suspend (T) -> Unit) = runBlocking {
    forEach { action(it) }
}
