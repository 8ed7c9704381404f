package velrato.android.features.devices.domain.model

import velrato.android.common.VelratoAppBase
import java.util.UUID

/**
 * A heart-rate device the user can pair over Bluetooth LE. A scanned device is taken for this one
 * when its advertised name matches [namePattern] and it offers [serviceUuid].
 */
abstract class BluetoothDevice {

    enum class Model { PULSE, GARMIN_DEVICES, MYZONE_DEVICES, OTHER_DEVICES }

    /** Only devices known to the server by number override this. */
    open val deviceId: Int = 0
    abstract val macAddress: String
    abstract val name: String
    abstract val storedName: String
    abstract val model: Model
    abstract val serviceUuid: UUID
    abstract val namePattern: String
    abstract val iconResource: Int
    abstract val thumbnailResource: Int
    abstract val extraInfo: String?
    protected abstract val categoryNameResource: Int

    abstract fun isAvailableForUser(): Boolean

    abstract fun isSupported(): Boolean

    /**
     * Offers the device whatever the club's flag says, once "device.<model>.force_enabled" is set.
     */
    fun isForceEnabled(): Boolean =
        VelratoAppBase.prefs.getBoolean("device.${model.name.lowercase()}.force_enabled", false)
}
