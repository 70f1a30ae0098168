// A stand-in for the io.github.iyaroslav.posprinter Bluetooth printer (not the real library): no device is
// driven; connect() reports the states and the connection, and send() keeps every ticket it received.
package io.github.iyaroslav.posprinter

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Message
import com.leerybit.escpos.DeviceCallbacks

abstract class MyLojaPosPrinter(val activity: Activity?) {

    interface OnStateChangedListener {
        fun onChanged(state: Int, msg: Message?)
    }

    @set:JvmName("assignCharsetName")
    var charsetName: String = "UTF-8"

    @set:JvmName("assignStateChangedListener")
    var stateChangedListener: OnStateChangedListener? = null

    fun setCharsetName(name: String) {
        charsetName = name
    }

    fun setStateChangedListener(listener: OnStateChangedListener?) {
        stateChangedListener = listener
    }
    private var deviceCallbacks: DeviceCallbacks? = null

    var isConnected: Boolean = false
        private set

    /** True while a printer can be reached (the stand-in always can). */
    var isEnabled: Boolean = true

    /** The device of the last connect(device), null after connect() with no device. */
    var device: BluetoothDevice? = null
        private set

    /** Every ticket sent while connected, in order. */
    val sentTickets = mutableListOf<MyLojaTicket>()

    /** The bytes that reached the printer, in order. */
    val sentBytes = mutableListOf<ByteArray>()

    fun setDeviceCallbacks(callbacks: DeviceCallbacks?) {
        deviceCallbacks = callbacks
    }

    fun connect() {
        connect(null)
    }

    fun connect(device: BluetoothDevice?) {
        this.device = device
        changeState(STATE_CONNECTING)
        isConnected = true
        changeState(STATE_CONNECTED)
        deviceCallbacks?.onConnected()
    }

    fun disconnect() {
        if (isConnected) {
            isConnected = false
            changeState(STATE_NONE)
            deviceCallbacks?.onDisconnected()
        }
    }

    fun send(ticket: MyLojaTicket) {
        if (!isConnected) {
            deviceCallbacks?.onFailure()
            return
        }
        sentTickets.add(ticket)
        sentBytes.add(ticket.toBytes(charsetName))
    }

    private fun changeState(state: Int) {
        stateChangedListener?.onChanged(state, null)
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_LISTENING = 1
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3
    }
}

class MyLojaPosPrinter55mm(activity: Activity?) : MyLojaPosPrinter(activity)
