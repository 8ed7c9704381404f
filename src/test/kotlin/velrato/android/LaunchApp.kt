/*
 * Seeds the shared preferences, the habit table and the activity table, starts HomeActivity with
 * the package's launch intent, and walks the decor view to collect visible, non-blank texts. With
 * native graphics mode, drawing the decor view into a bitmap renders the real screen, which is
 * then written out as PNG. A second test checks that HomeActivity starts a target intent passed to
 * it as an extra. Seeding has to happen before the activity is built, since the first screen is
 * expected to list the stored step habit.
 */
package velrato.android

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import java.io.File

/**
 * Starts the app as a launcher would, on habits and activities stored in the app's own store, and
 * prints what the first screen shows (texts, and a screenshot in target/home.png).
 * Run alone with: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    /**
     * Writes the user id, the club id and the habits club flag with commit, so they are stored
     * synchronously. It then inserts one habit for every HabitType value and one activity row for
     * the current time with 6500 steps.
     */
    private fun storeHabitsAndActivities() {
        VelratoAppBase.prefs.edit().putLong(UserDetails.KEY_USER_ID, 1L).putLong(UserDetails.KEY_CLUB_ID, 1L)
            .putBoolean("club.feature.habits", true).commit()
        val factory = HabitFactory(UserDetails())
        InsertHabits(HabitType.values().map { factory.create(it) }).execute()
        // insertOrThrow makes a failed insert end the test at once, instead of leaving the table
        // empty.
        AppDatabase.get().writableDatabase.insertOrThrow("activity", null, ContentValues().apply {
            put("user_id", 1L); put("club_id", 1L); put("timestamp", Timestamp.now().toMillis())
            put("done", 1); put("steps", 6500)
        })
    }

    @Test
    fun launch() {
        storeHabitsAndActivities()
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Takes the manifest's launcher entry and prints its class. The activity built afterwards
        // is HomeActivity, given this intent.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        println("[LaunchApp] launcher=${intent.component!!.className}")
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        texts.forEach { println("[LaunchApp] text: $it") }
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view was never laid out
        // and has zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // The path is relative to the test run's working directory, and mkdirs creates the target
        // folder there on the first run.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[LaunchApp] screenshot ${bitmap.width}x${bitmap.height} -> target/home.png")
        // The step habit's name must be among the visible texts, which shows that the seeded
        // habits reach the first screen.
        assertTrue(texts.contains(ctx.getString(HabitType.STEPS.nameResId)))
    }

    @Test
    fun forwardsTargetIntent() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val target = Intent(Intent.ACTION_VIEW).setClassName(ctx, "target.Screen")
        // Robolectric records started intents without resolving them, so the check compares only
        // the recorded component name.
        val intent = HomeActivity.newTaskIntent(ctx, true).putExtra("extra_target_intent", target)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals("target.Screen", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // A hidden or gone view cuts off its whole subtree, so texts beneath it never count, even
        // if their own views are visible.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
