// Stand-in for WorkManager's minified internal class androidx.work.impl.f (its name in a minified
// build; no release holds it): only E(value), which CallbackDispatcher hands values to. It logs
// them.
package androidx.work.impl

import android.util.Log

object f {
    @JvmStatic
    fun E(value: String?) {
        Log.d("WM", value.toString())
    }
}
