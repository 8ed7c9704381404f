package velrato.android.common.presentation.navigation.flowconfig

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

/** How the activity browser is opened: for which day, browsing only, and whether from explore. */
data class ActivityFlowConfig(val selectedDate: Timestamp?, val isBrowsing: Boolean, val isFromExplore: Boolean) : Serializable {

    class Builder {
        var selectedDate: Timestamp? = null
        var isBrowsing = false
        var isFromExplore = false

        fun build() = ActivityFlowConfig(selectedDate, isBrowsing, isFromExplore)
    }
}
