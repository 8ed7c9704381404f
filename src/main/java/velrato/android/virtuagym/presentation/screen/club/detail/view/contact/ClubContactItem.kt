package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

/** The club's contact details, headed by its name. */
data class ClubContactItem(val name: String)
