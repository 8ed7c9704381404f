/*
 * Checks four Bluetooth heart-rate device objects from the injector's component against
 * preferences the test writes. The checks cover availability for each kind of user, support with
 * and without Bluetooth LE, names from resources, stored addresses and names, scan-name patterns,
 * and the step source that the habit settings screen shows. Each device is paired with a stem from
 * which its preference keys are built. setUp empties the preferences before each test, and the
 * user helper empties them again for each case, so no keys carry over between cases.
 */
package velrato.android.features.devices

import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.features.devices.domain.model.BluetoothDevice
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.invictussportcenter.R

@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    /** The four heart-rate devices as the app's component makes them, with their preference stems. */
    private lateinit var devices: List<Pair<BluetoothDevice, String>>

    @Before
    fun setUp() {
        // Clears keys left by earlier tests in the same sandbox before the devices are taken from
        // the component.
        VelratoAppBase.prefs.edit().clear().commit()
        val component = Injector.component()
        devices = listOf(
            component.neoHealthPulse() to "neo_health_pulse",
            component.garminDevice() to "garmin_heartrate_trackers",
            component.myzoneDevice() to "myzone_heartrate_trackers",
            component.otherOpenBluetoothDevice() to "other_heartrate_trackers",
        )
    }

    /**
     * Rewrites the preferences for one user profile. It sets the restricted flag and the club id,
     * then for each device a feature flag keyed by its stem and a force-enabled flag keyed by its
     * lowercased model name. The clear in the same edit is applied first, so the previous case's
     * keys are dropped.
     */
    private fun user(restricted: Boolean = false, clubId: Long = 0, flag: Boolean = false, forced: Boolean = false) {
        val editor = VelratoAppBase.prefs.edit().clear()
            .putBoolean(UserDetails.KEY_RESTRICTED, restricted).putLong(UserDetails.KEY_CLUB_ID, clubId)
        devices.forEach { (device, stem) ->
            editor.putBoolean("feature.enable_$stem", flag)
            editor.putBoolean("device.${device.model.name.lowercase()}.force_enabled", forced)
        }
        editor.commit()
    }

    /**
     * Toggles the Bluetooth LE system feature on the shadow package manager. isSupported is
     * expected to depend on it.
     */
    private fun bluetoothLe(present: Boolean) =
        shadowOf(ApplicationProvider.getApplicationContext<VelratoAppBase>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, present)

    @Test
    fun eachDeviceIsOfferedByItsRules() {
        // Expected availability of Pulse, Garmin, Myzone, Other for each kind of user.
        val cases = listOf(
            "restricted" to { user(restricted = true, clubId = 7, flag = true, forced = true) } to listOf(false, false, false, false),
            "no club" to { user() } to listOf(true, true, true, false),
            "club without flag" to { user(clubId = 7) } to listOf(false, false, false, false),
            "club with flag" to { user(clubId = 7, flag = true) } to listOf(true, true, true, true),
            "club, force-enabled" to { user(clubId = 7, forced = true) } to listOf(true, true, true, true),
        )
        // Each entry nests as (label to profile lambda) to expected list. A restricted user gets
        // nothing even with club, flag and force all set, and a user without a club gets every
        // device except the last.
        for ((case, expected) in cases) {
            case.second()
            devices.forEachIndexed { i, (device, _) ->
                val label = "${device.model} ${case.first}"
                // With Bluetooth LE present, support must equal availability. With it absent, no
                // device is supported, whatever its availability.
                assertEquals(label, expected[i], device.isAvailableForUser())
                bluetoothLe(true)
                assertEquals("$label with BLE", expected[i], device.isSupported())
                bluetoothLe(false)
                assertFalse("$label without BLE", device.isSupported())
            }
        }
    }

    @Test
    fun namesComeFromResourcesAndAddressesFromPreferences() {
        val context = ApplicationProvider.getApplicationContext<VelratoAppBase>()
        val names = listOf(R.string.neo_health_pulse_name, R.string.bluetooth_device_garmin_name,
            R.string.bluetooth_device_myzone_name, R.string.bluetooth_device_other_name)
        devices.forEachIndexed { i, (device, stem) ->
            assertEquals(context.getString(names[i]), device.name)
            assertEquals("", device.macAddress)
            // The address and name keys are built from the device's stem, and the index i gives
            // each device distinct values. Before they are stored, the address reads back empty.
            VelratoAppBase.prefs.edit().putString("device.$stem.mac_address", "AA:BB:CC:00:00:0$i")
                .putString("device.$stem.name", "Band $i").commit()
            assertEquals("AA:BB:CC:00:00:0$i", device.macAddress)
            assertEquals("Band $i", device.storedName)
        }
    }

    @Test
    fun scannedNamesMatchThePatternsAsDocumented() {
        // The destructuring relies on the list order set in setUp. Regex.matches needs the whole
        // scanned name to match, not just a part of it.
        val (pulse, garmin, myzone, other) = devices.map { Regex(it.first.namePattern) }
        assertTrue(pulse.matches("PULSE 01"))
        // The first pattern rejects a different letter case and a word placed before the model
        // name.
        assertFalse(pulse.matches("Pulse 01"))
        assertFalse(pulse.matches("My PULSE"))
        assertTrue(garmin.matches("Forerunner 255"))
        // The second pattern accepts model words that come after other text and are written in
        // capitals.
        assertTrue(garmin.matches("my FENIX 7"))
        assertFalse(garmin.matches("Polar H10"))
        assertTrue(myzone.matches("Myzone MZ-3"))
        assertFalse(myzone.matches("My MYZONE"))
        // The last pattern accepts any name, even an empty one.
        assertTrue(other.matches(""))
        assertTrue(other.matches("Polar H10"))
    }

    @Test
    fun habitSettingsShowThePairedStepTrackerElseGoogleFit() {
        val habit = HabitFactory(UserDetails()).create(HabitType.STEPS)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HabitSettingsDetailActivity::class.java)
            .putExtra("extra_habit", habit)
        val unpaired = Robolectric.buildActivity(HabitSettingsDetailActivity::class.java, intent).setup().get()
        // With no step tracker paired, the state's step source is the fallback name from
        // resources.
        assertEquals(unpaired.getString(R.string.google_fit_name), unpaired.viewModel.currentState().stepSource)

        // Storing an address and a name under a device key outside the four heart-rate stems pairs
        // a step tracker. A second activity built afterwards shows the stored name.
        VelratoAppBase.prefs.edit().putString("device.neo_health_go.mac_address", "AA:BB:CC:00:00:10")
            .putString("device.neo_health_go.name", "My tracker").commit()
        val paired = Robolectric.buildActivity(HabitSettingsDetailActivity::class.java, intent).setup().get()
        assertEquals("My tracker", paired.viewModel.currentState().stepSource)
    }
}
