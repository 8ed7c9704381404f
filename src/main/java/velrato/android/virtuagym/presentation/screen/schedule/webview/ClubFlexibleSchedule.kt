package velrato.android.virtuagym.presentation.screen.schedule.webview

import androidx.fragment.app.Fragment

/** The club's flexible schedule; its back button finishes the activity (ClickListenerDispatcher 0). */
class ClubFlexibleSchedule : Fragment()
