package velrato.android.virtuagym.presentation.screen.training.onboarding.view

/** Runs [callback]. [type] is the id its caller gives the runnable. */
class CallbackRunnable(val callback: Function0<*>, val type: Int) : Runnable {

    override fun run() {
        callback()
    }
}
