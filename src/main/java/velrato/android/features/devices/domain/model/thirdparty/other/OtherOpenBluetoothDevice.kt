/*
 * Describes a catch-all Bluetooth LE tracker whose name pattern accepts any advertised name, with
 * its saved address and name under the other-tracker preference keys. Unlike the devices above, it
 * is offered only to members of an active club. Injected fields must be set before name,
 * isAvailableForUser or isSupported is read.
 */
package velrato.android.features.devices.domain.model.thirdparty.other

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

class OtherOpenBluetoothDevice @Inject constructor(): BluetoothDevice() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager

    override val macAddress: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.other_heartrate_trackers.mac_address", "")

    override val name: String
        get() = resourceRetriever.getString(R.string.bluetooth_device_other_name)

    override val storedName: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.other_heartrate_trackers.name", "")

    override val model = Model.OTHER_DEVICES

    override val serviceUuid: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")

    /**
     * As a regex, (.*?) matches any name, even an empty one. So any device advertising this
     * service UUID fits here, including ones the other patterns also match.
     */
    override val namePattern = "(.*?)"

    override val iconResource: Int
        get() = R.drawable.img_other_devices

    override val thumbnailResource: Int
        get() = R.drawable.img_other_devices_grid

    override val extraInfo: String?
        get() = null

    public override val categoryNameResource: Int
        get() = R.string.trackers_and_bands

    /**
     * The club rule is reversed from the other devices here: a user without an active club always
     * gets false. A user must be unrestricted, have an active club, and have the preference flag
     * or isForceEnabled() true. For example, an active club with the flag set gives true, while no
     * club with the flag set gives false.
     */
    override fun isAvailableForUser(): Boolean {
        return !userDetails.isRestrictedUser() && ((UserDetails.hasActiveClub() && ((
                VelratoAppBase.prefs.getBoolean("feature.enable_other_heartrate_trackers", false) ||
                        isForceEnabled()))))
    }

    override fun isSupported(): Boolean {
        // The BLE hardware check runs first, and availability is evaluated only when BLE is
        // present.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isAvailableForUser()
    }
}
