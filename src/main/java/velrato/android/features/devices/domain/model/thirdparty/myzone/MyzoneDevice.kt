/*
 * Describes Myzone chest bands found over Bluetooth LE, matched by a case-insensitive MYZONE name
 * prefix, with their saved address and name kept under Myzone-specific preference keys. Injected
 * fields must be set before name or the availability checks are used. The getters re-read
 * preferences each time, so changes saved elsewhere are picked up without recreating the object.
 */
package velrato.android.features.devices.domain.model.thirdparty.myzone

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

class MyzoneDevice @Inject constructor(): BluetoothDevice() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager

    override val macAddress: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.myzone_heartrate_trackers.mac_address", "")

    override val name: String
        get() = resourceRetriever.getString(R.string.bluetooth_device_myzone_name)

    override val storedName: String
        get() = ClientComposeHelper.getPreferenceString(VelratoAppBase.prefs, "device.myzone_heartrate_trackers.name", "")

    override val model = Model.MYZONE_DEVICES

    override val serviceUuid: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")

    /**
     * Prefix match ignoring case: myzone-123 and MYZONE-123 match, X-MYZONE does not.
     */
    override val namePattern = "(?i)^(MYZONE).*"

    override val iconResource: Int
        get() = R.drawable.img_myzone

    override val thumbnailResource: Int
        get() = R.drawable.img_myzone

    override val extraInfo: String?
        get() = null

    /**
     * Same chest_band category as NeoHealthPulse.
     */
    public override val categoryNameResource: Int
        get() = R.string.chest_band

    /**
     * A restricted user always gets false. Otherwise the result is true with no active club. With
     * a club, the result is true only if the myzone preference flag is set or isForceEnabled() is
     * true.
     */
    override fun isAvailableForUser(): Boolean {
        return !userDetails.isRestrictedUser() && (!UserDetails.hasActiveClub() ||
                VelratoAppBase.prefs.getBoolean("feature.enable_myzone_heartrate_trackers", false) || isForceEnabled())
    }

    /**
     * && short-circuits, so without BLE hardware the availability check never runs.
     */
    override fun isSupported(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isAvailableForUser()
    }

    companion object
}
