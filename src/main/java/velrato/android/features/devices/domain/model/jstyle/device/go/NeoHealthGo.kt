package velrato.android.features.devices.domain.model.jstyle.device.go

import velrato.android.coaching.domain.db.client.ClientComposeHelper
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/**
 * The step-counting wristband. Once paired (an address is stored) it is the steps source.
 */
class NeoHealthGo @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever

    fun isPaired(): Boolean =
        ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.neo_health_go.mac_address", "").isNotEmpty()

    /** The name stored at pairing, else the device's own name. */
    fun getDeviceName(): String =
        ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.neo_health_go.name", "")
            .ifEmpty { resourceRetriever.getString(R.string.neo_health_go_name) }
}
