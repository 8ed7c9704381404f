package velrato.android.common

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as Robolectric starts it for each test (found by its name: Test and the manifest's
 * application). After a test it runs the main thread's work that is already due, before Robolectric
 * empties that queue. Compose's UI dispatcher is one for all tests of a sandbox and posts its
 * callback only once until that callback runs; dropped at a test's end, it would never run again,
 * and state written outside a composition (such as the habits that the settings overview reads in
 * onResume) would no longer reach the screens of later tests.
 */
class TestVelratoAppBase : VelratoAppBase(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) = shadowOf(Looper.getMainLooper()).idle()
}
