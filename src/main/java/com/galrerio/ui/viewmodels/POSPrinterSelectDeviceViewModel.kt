/*
 * Lists paired Bluetooth devices whose major class is imaging, connects to the chosen one through
 * a 55mm ESC/POS printer object, and prints the ticket list handed to the screen. onStart
 * registers a broadcast receiver on the main activity and reads the tickets, and onResume starts a
 * polling task on the main-thread handler that watches deviceList. connectToPrinter builds the
 * printer on first use; its onConnected callback starts sendPrintWhenDeviceIsReady, which runs
 * each ticket on the IO dispatcher and then closes the screen. onStop stops polling, unregisters
 * the receiver and disconnects, while the Compose state fields drive the UI.
 */
package com.galrerio.ui.viewmodels

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.leerybit.escpos.DeviceCallbacks
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.ui.components.AppState
import com.galrerio.util.Ticket
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import io.github.iyaroslav.posprinter.MyLojaPosPrinter
import io.github.iyaroslav.posprinter.MyLojaPosPrinter55mm

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The injected application context is used for the Bluetooth system service and the
 * connection-failure message.
 */
@HiltViewModel
class POSPrinterSelectDeviceViewModel @Inject constructor(
    @ApplicationContext val context: Context
) : BaseViewModel() {

    /**
     * Stays null until the first connectToPrinter call, and while it is null
     * sendPrintWhenDeviceIsReady prints nothing.
     */
    var myLojaPosPrinter: MyLojaPosPrinter55mm? = null
    val bluetoothAdapter: BluetoothAdapter
    /**
     * Assigned in init, so it is ready before any lifecycle callback posts to it.
     */
    lateinit var mainHandler: Handler
    /**
     * Replaced only when onStart finds a TICKET_LIST_ARG value, so a missing argument keeps the
     * previous list.
     */
    var ticketList: List<Ticket>? = null
    /**
     * Once set by openBluetoothSettings, every later onStart with app state reads the bonded
     * devices again.
     */
    var isBluetoothDeviceSettingsOpen = false
    /**
     * This count is never reset. It starts at 0 and rises on each empty poll, so the sixth empty
     * run (count 5) gives up about five seconds after the first. After that, a later onResume
     * gives up on its first run.
     */
    var timesToConnect = 0
    val deviceList =  mutableStateListOf<BluetoothDevice>()
    /**
     * True at start; cleared when printers are found, discovery finishes, polling gives up or a
     * device callback fires, and set again for the listening and connecting states.
     */
    val showDiscoveryProgress = mutableStateOf(true)
    val printConnectionState = mutableStateOf(PrintStateConnection.STATE_NONE)
    val printingDialogState = mutableStateOf(false)
    /**
     * Nothing in this class sets it back to true, so once it is cleared, each later onResume runs
     * the poll only once.
     */
    var isToCallTimer = true
    val throwTime = mutableStateOf(false)
    /**
     * Holds the context the receiver was registered on, so onStop and the next onStart unregister
     * it exactly once.
     */
    private var receiverContext: Context? = null

    // Checks once a second for paired printers; after a few empty tries it stops and offers the Bluetooth settings.
    private val updateTextTask: Runnable = object : Runnable {
        override fun run() {
            if (deviceList.isNotEmpty()) {
                isToCallTimer = false
            } else {
                if (timesToConnect > 4) {
                    showDiscoveryProgress.value = false
                    throwTime.value = true
                    showBluetoothConfigOption.value = true
                    isToCallTimer = false
                }
                timesToConnect++
            }
            // The task reposts itself to get the one-second period, and removeCallbacks drops any
            // copy still queued.
            if (isToCallTimer) mainHandler.postDelayed(this, 1000)
            else mainHandler.removeCallbacks(this)
        } }
     /**
      * Found, class-changed and name-changed events for devices that are not bonded are only
      * logged. Only discovery-finished changes UI state.
      */
     private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A null action is compared as an empty string, so it matches no branch.
            if (BluetoothDevice.ACTION_FOUND == (action ?: "")
                || BluetoothDevice.ACTION_CLASS_CHANGED == action || BluetoothDevice.ACTION_NAME_CHANGED == action
            ) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device!!.bondState != BluetoothDevice.BOND_BONDED) {
                    Log.d("TAG_PRINT","device!!.bondState != BluetoothDevice.BOND_BONDED" )
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                Log.d("TAG_PRINT","BluetoothAdapter.ACTION_DISCOVERY_FINISHED" )
                showDiscoveryProgress.value = false
            }
        }
    }

    init {
        val bluetoothManager = context
            .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onStop(appState: AppState?, vararg args: Any?) {
        Log.d("TAG_PRINT","onStop removing handler" )
        mainHandler.removeCallbacks(updateTextTask)
        // Nulling the field afterwards keeps a second onStop from unregistering twice.
        receiverContext?.unregisterReceiver(receiver)
        receiverContext = null
        // orFalse treats a printer that was never created as not connected.
        if(myLojaPosPrinter?.isConnected.orFalse()) {
            Log.d("TAG_PRINT","Disconnecting to the print." )
            myLojaPosPrinter?.disconnect()
        }
    }

    override fun onResume(appState:  AppState) {
        Log.d("TAG_PRINT","onResume post handler" )
        // post queues the first run with no delay; later runs are spaced by the task's own
        // postDelayed.
        mainHandler.post(updateTextTask)
    }

    fun getBluetoothDevices() {
        Log.d("TAG_PRINT","getBluetoothDevices" )
        if (bluetoothAdapter.isEnabled) {
            // Before Android 12 no runtime Bluetooth permission is needed; from Android 12 on,
            // bonded devices are read only after the permission flag is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || isBluetoothPermissionGranted.value) {
                val bondedDevices = bluetoothAdapter.bondedDevices
                if (bondedDevices!!.isNotEmpty()) {
                    // The list is cleared only when the bonded set is non-empty, so an empty set
                    // leaves earlier entries in place.
                    deviceList.clear()
                    for (device in bondedDevices) {
                        // Only imaging-class devices are kept; for example, a paired headset with
                        // an audio/video major class is skipped.
                        if (device!!.bluetoothClass != null && device.bluetoothClass.majorDeviceClass == BluetoothClass.Device.Major.IMAGING) {
                            deviceList.add(device)
                        }
                    }
                    if (deviceList.isNotEmpty()) {
                        Log.d("TAG_PRINT","OK --- getBluetoothDevices found printers" )
                        showDiscoveryProgress.value = false
                    }
                }
            }
        }
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            if (isBluetoothDeviceSettingsOpen) {
                getBluetoothDevices()
            }

            // Unregistering first stops a repeated onStart from stacking registrations.
            receiverContext?.unregisterReceiver(receiver)
            receiverContext = it.mainActivity
            // Each call adds one action for the same receiver object.
            it.mainActivity.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
            it.mainActivity.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_CLASS_CHANGED))
            it.mainActivity.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_NAME_CHANGED))
            it.mainActivity.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            // The cast is unchecked; a null result leaves ticketList unchanged.
            val test = it.receiveComplexObject(
                "TICKET_LIST_ARG"
            ) as List<Ticket>?
            test?.let { ticketList = test }
        }
    }

    fun connectToPrinter(activity: Activity,
                         device: BluetoothDevice,
                         appState: AppState) {
        // The printer and its callbacks are built once, using the first activity and appState
        // given; later calls reuse them.
        if (myLojaPosPrinter == null) createPrinter(activity, appState)
        // The connect call is made only when the printer reports not connected and enabled;
        // otherwise nothing happens and no callback fires.
        if (myLojaPosPrinter?.isConnected == false) {
            if (myLojaPosPrinter?.isEnabled.orFalse())
                myLojaPosPrinter?.connect(device)
        }
    }

    fun isBluetoothEnable(): Boolean = bluetoothAdapter.isEnabled

    /**
     * The dialog flag is set before the coroutine starts. If the printer is null, the coroutine
     * returns without closing the screen and the flag stays true.
     */
    fun sendPrintWhenDeviceIsReady(appState:  AppState) {
        printingDialogState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            if (myLojaPosPrinter == null) return@launch
            ticketList?.let {
                for (command in it) {
                    command.executeCommand(myLojaPosPrinter!!)
                    // The 2-second delay follows every ticket, the last included, but only when
                    // there is more than one; three tickets add six seconds.
                    if (ticketList?.size.orZero() > 1) delay(2000)
                }
            }
            // closeScreen is switched back to the main dispatcher because it touches UI.
            viewModelScope.launch(Dispatchers.Main) {
                appState.closeScreen()
            }
        }
    }

    private fun createPrinter(activity: Activity, appState:  AppState) {
        myLojaPosPrinter = MyLojaPosPrinter55mm(activity)
        myLojaPosPrinter?.setCharsetName("UTF-8")
        myLojaPosPrinter?.setDeviceCallbacks(object : DeviceCallbacks {
            override fun onConnected() {
                Log.d("TAG_PRINT","setDeviceCallbacks.onConnected" )
                // Printing starts from this callback, so a successful connectToPrinter leads
                // straight to the print.
                sendPrintWhenDeviceIsReady(appState)
                showDiscoveryProgress.value = false
            }

            override fun onDisconnected() {
                Log.d("TAG_PRINT","setDeviceCallbacks.onDisconnected" )
                showDiscoveryProgress.value = false
            }

            override fun onFailure() {
                setMsgValidate(context.getString(R.string.connect_to_bluetooth_device_failure))
                showDiscoveryProgress.value = false
                Log.d("TAG_PRINT","onFailure" )
            }
        })
        myLojaPosPrinter?.setStateChangedListener(object :
                MyLojaPosPrinter.OnStateChangedListener {
                override fun onChanged(newState: Int, msg: Message?) {
                    // Integer states 0 to 3 map to the enum, with 2 shown as STATE_CONNECTING; any
                    // other value leaves the state unchanged.
                    when (newState) {
                        0 -> {
                            Log.d("TAG_PRINT","PrintStateConnection.STATE_NONE" )
                            printConnectionState.value = PrintStateConnection.STATE_NONE
                        }
                        1 -> {
                            Log.d("TAG_PRINT","PrintStateConnection.STATE_LISTENING" )
                            printConnectionState.value = PrintStateConnection.STATE_LISTENING
                            showDiscoveryProgress.value = true
                        }
                        2 -> {
                            Log.d("TAG_PRINT","PrintStateConnection.STATE_CONNECTED" )
                            printConnectionState.value = PrintStateConnection.STATE_CONNECTING
                            showDiscoveryProgress.value = true
                        }
                        3 -> {
                            Log.d("TAG_PRINT","sendPrintWhenDeviceIsReady" )
                            printConnectionState.value = PrintStateConnection.STATE_CONNECTED
                        }
                    }
                    when (msg?.arg2) {
                        5, 6, 7, 8 -> {}
                        else -> {}
                    }

                }
            })

    }

    fun openBluetoothSettings(context: Context) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivity(intent)
        // Setting this flag makes the next onStart, on return from settings, re-read the bonded
        // devices.
        isBluetoothDeviceSettingsOpen = true
    }

    /**
     * Set to true by the polling task when it gives up without finding a printer.
     */
    val showBluetoothConfigOption = mutableStateOf(false)
    /**
     * Expected to be set from outside after the permission result; on Android 12 and later,
     * getBluetoothDevices checks it.
     */
    var isBluetoothPermissionGranted = mutableStateOf(false)

    /**
     * The descriptions are resolved through App.getString once, when the enum is first loaded, so
     * they keep the language in effect at that time.
     */
    enum class PrintStateConnection(val description: String) {
        STATE_NONE(App.getString(R.string.bluetooth_device_connection_nome)),
        STATE_CONNECTED(App.getString(R.string.bluetooth_device_connection_connected)),
        STATE_CONNECTING(App.getString(R.string.bluetooth_device_connection_connecting)),
        STATE_LISTENING(App.getString(R.string.bluetooth_device_connection_listening))
    }
}
