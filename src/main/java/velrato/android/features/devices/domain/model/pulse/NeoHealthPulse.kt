/*
 * Describes a chest band whose advertised Bluetooth name starts with PULSE, reading its saved
 * address and name from shared preferences. Its dependencies are set by field injection after
 * construction. name, isAvailableForUser and isSupported therefore work only once injection has
 * run; before that, the lateinit access throws.
 */
package velrato.android.features.devices.domain.model.pulse

import android.content.pm.PackageManager
import velrato.android.coaching.domain.db.client.ClientComposeHelper
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.devices.domain.model.BluetoothDevice
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.util.UUID
import javax.inject.Inject

class NeoHealthPulse @Inject constructor() : BluetoothDevice() {

    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails

    /**
     * Read from preferences on every access, so a newly saved address shows up without recreating
     * the object. The empty-string default applies while nothing is saved.
     */
    override val macAddress: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.neo_health_pulse.mac_address", "")

    override val name: String
        get() = resourceRetriever.getString(R.string.neo_health_pulse_name)

    override val storedName: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.neo_health_pulse.name", "")

    override val model: Model = Model.PULSE

    override val serviceUuid: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")

    /**
     * Case-sensitive prefix match: PULSE-01 matches, pulse-01 does not.
     */
    override val namePattern = "^(PULSE).*"

    override val iconResource: Int
        get() = R.drawable.neo_health_pulse_detail

    override val thumbnailResource: Int
        get() = R.drawable.img_neo_health_pulse_thumb

    override val extraInfo: String?
        get() = null

    public override val categoryNameResource: Int
        get() = R.string.chest_band

    /**
     * Restricted users never get it. Any other user without an active club always does. With a
     * club, the preference flag or isForceEnabled() must be true; for example, club present, flag
     * false and not forced gives false.
     */
    override fun isAvailableForUser(): Boolean {
        return !userDetails.isRestrictedUser() && (!UserDetails.hasActiveClub() ||
                VelratoAppBase.prefs.getBoolean("feature.enable_neo_health_pulse", false) || isForceEnabled())
    }

    override fun isSupported(): Boolean {
        // The BLE hardware check comes first, and && short-circuits, so availability is not
        // evaluated on devices without BLE.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isAvailableForUser()
    }

    companion object
}
