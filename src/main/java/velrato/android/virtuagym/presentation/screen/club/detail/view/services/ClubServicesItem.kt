package velrato.android.virtuagym.presentation.screen.club.detail.view.services

/** The names of the services the club offers. */
data class ClubServicesItem(val services: List<String>)
