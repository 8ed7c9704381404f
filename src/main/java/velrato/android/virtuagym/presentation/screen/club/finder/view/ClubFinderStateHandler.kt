package velrato.android.virtuagym.presentation.screen.club.finder.view

/** The club finder's current state, one for the app. */
class ClubFinderStateHandler private constructor() {
    private var state = 0

    fun currentState(): Int = state

    fun updateState(state: Int) {
        this.state = state
    }

    companion object {
        private val instance = ClubFinderStateHandler()

        @JvmStatic
        fun getInstance(): ClubFinderStateHandler = instance
    }
}
