/*
 * Describes Garmin wearables found over Bluetooth LE, matched by model words in their advertised
 * name, with their saved address and name kept under Garmin-specific preference keys. Injected
 * fields must be set before name, isAvailableForUser or isSupported is used. isSupported combines
 * the BLE hardware check with the same restricted-user and club rules used for the other devices
 * here.
 */
package velrato.android.features.devices.domain.model.thirdparty.garmin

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

class GarminDevice @Inject constructor() : BluetoothDevice() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager

    override val deviceId: Int = 135

    override val macAddress: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.garmin_heartrate_trackers.mac_address", "")

    override val name: String
        get() = resourceRetriever.getString(R.string.bluetooth_device_garmin_name)

    /**
     * Read from preferences on each access, with an empty-string default when nothing is saved
     * yet.
     */
    override val storedName: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.garmin_heartrate_trackers.name", "")

    override val model: Model = Model.GARMIN_DEVICES

    override val serviceUuid: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")

    /**
     * (?i) makes the match case-insensitive, and the leading .* lets the model word appear
     * anywhere. So Forerunner 255 and my FENIX 7 both match, while a name with no listed word does
     * not.
     */
    override val namePattern = "(?i)^.*(D2|Descent|Enduro|Epix|Fenix|Forerunner|Instinct|MARQ|tactix|Venu|vívosmart).*"

    override val iconResource: Int
        get() = R.drawable.img_garmin

    override val thumbnailResource: Int
        get() = R.drawable.img_garmin

    override val extraInfo: String?
        get() = null

    public override val categoryNameResource: Int
        get() = R.string.trackers_and_bands

    /**
     * No active club means available unless the user is restricted. With a club, the garmin
     * preference flag or isForceEnabled() must be true.
     */
    override fun isAvailableForUser(): Boolean {
        return !userDetails.isRestrictedUser() && (!UserDetails.hasActiveClub() ||
                VelratoAppBase.prefs.getBoolean("feature.enable_garmin_heartrate_trackers", false) || isForceEnabled())
    }

    override fun isSupported(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isAvailableForUser()
    }

    companion object
}
