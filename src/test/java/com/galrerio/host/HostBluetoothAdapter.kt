// Host stand-in (test scope; a global shadow listed in src/test/resources/robolectric.properties): the
// device's Bluetooth. Robolectric's adapter is off and has no paired device; this one is on, the app may
// use it (the user allowed "Nearby devices") and one 58 mm thermal printer is paired, as on a phone that
// prints tickets. The printer itself is the printer stand-in in stubs/io/github/iyaroslav/posprinter.
package com.galrerio.host

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter

@Implements(BluetoothAdapter::class)
class HostBluetoothAdapter : ShadowBluetoothAdapter() {

    private val printer: BluetoothDevice by lazy {
        getRemoteDevice(PRINTER_ADDRESS).also {
            shadowOf(it).setName(PRINTER_NAME)
            shadowOf(it).setBluetoothClass(BluetoothClass(BluetoothClass.Device.Major.IMAGING or PRINTER_MINOR))
            shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
        }
    }

    init {
        setState(BluetoothAdapter.STATE_ON)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    @Implementation
    override fun getBondedDevices(): Set<BluetoothDevice> = super.getBondedDevices().orEmpty() + printer

    companion object {
        const val PRINTER_ADDRESS = "66:12:30:58:00:01"
        const val PRINTER_NAME = "Thermal printer 58mm"
        private const val PRINTER_MINOR = 0x80 // the printer bit of the imaging class
    }
}
