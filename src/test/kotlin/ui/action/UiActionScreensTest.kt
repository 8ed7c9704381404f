/*
 * Runs UiActionRunnable types 0, 10, 12, 13 and 14 through postAction, and builds screens with a
 * filter extra, on real activities and fragments under Robolectric. Each test builds its target
 * and the argument that action type takes, runs the action, and then reads the result back.
 * Depending on the test, that result is a search field, a container's child count, padding, the
 * visible range of a list, animation end values or a logged error. Fragments are attached to a
 * plain host activity with commitNow so their bindings exist before anything touches them.
 */
package ui.action

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.progress.presentation.screen.overview.metrics.view.ProgressMetricsFragment
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.scanner.view.QrCaptureActivity
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity

@RunWith(RobolectricTestRunner::class)
class UiActionScreensTest {

    /**
     * Builds an explicit intent in the app's package that carries the filter extra "legs", which
     * each overview screen is expected to show in its search field. Idling afterwards runs work
     * those screens post while starting.
     */
    private fun <T : Activity> startWithFilter(type: Class<T>): T {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("velrato.android.virtuagym.pro.invictussportcenter", type.name)
        return Robolectric.buildActivity(type, intent.putExtra(Navigator.EXTRA_FILTER, "legs")).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun videoWorkoutsSearchTheFilter() {
        assertEquals("legs", startWithFilter(VideoWorkoutOverviewActivity::class.java).binding.searchField.text.toString())
    }

    @Test
    fun challengesSearchTheFilter() {
        assertEquals("legs", startWithFilter(ChallengeOverviewActivity::class.java).binding.searchField.text.toString())
    }

    @Test
    fun workoutLibrarySearchesTheFilter() {
        assertEquals("legs", startWithFilter(WorkoutOverviewActivity::class.java).binding.searchField.text.toString())
    }

    /**
     * A plain host activity, rebuilt for each test like every field, that holds fragments and
     * hand-built layouts.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun metricsBeyondTheCategoriesAreRemoved() {
        val fragment = ProgressMetricsFragment()
        // commitNow attaches the fragment synchronously, so its binding exists before views are
        // added to it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Five children against three category names: the action is expected to remove the two
        // extra ones, leaving a count of 3.
        repeat(5) { fragment.binding.metricsContainer.addView(View(host)) }
        postAction(0, fragment, listOf("weight", "fat", "muscle"))
        assertEquals(3, fragment.binding.metricsContainer.childCount)
    }

    @Test
    fun breadCrumbPadsItsScrollViewByHalfTheGapAboveTheTarget() {
        // The container needs a generated id so the fragment transaction can target it.
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        val target = View(host)
        // Stacked vertically, the container spans 0 to 100, a spacer spans 100 to 300 and the
        // target starts at 300. The expected padding of 100 is half of the 200 pixels between the
        // container's bottom and the target's top.
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            addView(container, ViewGroup.LayoutParams(100, 100))
            addView(View(host), ViewGroup.LayoutParams(100, 200))
            addView(target, ViewGroup.LayoutParams(100, 10))
        })
        val fragment = MyCoachBreadCrumbFragment()
        host.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Idling lays out the stack, so the positions above are set before the action reads them.
        shadowOf(Looper.getMainLooper()).idle()
        postAction(12, fragment, target)
        assertEquals(100, fragment.binding.scrollView.paddingTop)
    }

    @Test
    fun diaryScrollsToTheItem() {
        val activity = Robolectric.buildActivity(DiaryActivity::class.java).setup().get()
        // One hundred bare items of view type 0. The test expects that type to bind an
        // ActivityListItemViewHolder.
        val items = List(100) { object : ListItem { override val viewType = 0 } }
        activity.adapter.items = items
        shadowOf(Looper.getMainLooper()).idle()
        // Item 80 starts far below the first screenful, so finding it between the first and last
        // visible positions shows the action scrolled to the item it was given.
        postAction(10, activity, items[80])
        val layoutManager = activity.binding.recyclerView.layoutManager as LinearLayoutManager
        assertTrue(80 in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())
        assertTrue(activity.binding.recyclerView.findViewHolderForAdapterPosition(80) is ActivityListItemViewHolder)
    }

    @Test
    fun onboardingViewGrowsFadesAndCallsBack() {
        val activity = Robolectric.buildActivity(TrainingDetailsOnboardingActivity::class.java).setup().get()
        var completed = false
        // 2000 ms of looper time lets the grow-and-fade animation finish and its end callback run.
        // Scale 3 and alpha 0 are its end values, each checked to within 0.01.
        postAction(14, activity, { completed = true }, 2000)
        val view = activity.binding.animatedView
        assertEquals(3f, view.scaleX, 0.01f)
        assertEquals(0f, view.alpha, 0.01f)
        assertTrue(completed)
    }

    @Test
    fun qrCaptureBindsThePreviewAsFarAsTheHostHasACamera() {
        val activity = Robolectric.buildActivity(QrCaptureActivity::class.java).setup().get()
        // The Robolectric host reports no available camera, so binding the preview fails. The
        // logged error, with bindToLifecycle in its stack, shows the action got as far as binding.
        postAction(13, activity.presenter, ProcessCameraProvider.getInstance(activity))
        val error = ShadowLog.getLogsForTag("Velrato").last { it.type == Log.ERROR }
        assertTrue(error.throwable.message!!.startsWith("No available camera"))
        assertTrue(error.throwable.stackTrace.any { it.methodName == "bindToLifecycle" })
    }
}
