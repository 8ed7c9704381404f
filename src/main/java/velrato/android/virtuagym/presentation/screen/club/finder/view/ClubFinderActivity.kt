package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Finds clubs: a map, the list of clubs found for the search query, a footer and the buttons. */
class ClubFinderActivity : BaseActivity() {

    var searchQuery = ""
    val animatorHandler = ClubFinderAnimatorHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_finder)
        animatorHandler.activity = this
        animatorHandler.footer = findViewById(R.id.club_finder_footer)
        animatorHandler.fabContainer = findViewById(R.id.club_finder_fab_container)
        animatorHandler.listLayout = findViewById(R.id.club_finder_list)
    }

    /** Moves the map by [offset] px on the y axis. */
    fun createOffsetAnimator(offset: Float): Animator =
        ObjectAnimator.ofFloat(findViewById<View>(R.id.club_finder_map), View.TRANSLATION_Y, offset)
}
