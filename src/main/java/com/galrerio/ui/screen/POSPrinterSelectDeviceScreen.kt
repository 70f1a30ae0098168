/*
 * Shows a screen for picking a paired Bluetooth printer. It first makes sure Bluetooth can be
 * used, then lists the devices from the view model and hands the tapped one to the view model to
 * connect. On Android 12 (API S) and above, the screen first needs the BLUETOOTH_CONNECT and
 * BLUETOOTH_SCAN runtime permissions. Once they are granted, it asks the user to turn Bluetooth on
 * if it is off, and otherwise loads the devices. Below S it goes straight to the Bluetooth-on
 * check. The view model's state flags choose what is drawn: a progress button, the device list, a
 * settings shortcut, or a permission warning.
 */
package com.galrerio.ui.screen

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.galrerio.R
import com.galrerio.extension.orTrue
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.viewmodels.POSPrinterSelectDeviceViewModel
import com.galrerio.util.openAppSystemSettings
import com.galrerio.util.printer.BluetoothEnableOptions
import com.galrerio.util.printer.MyLojaPosContractForBluetoothEnableResult

const val TICKET_LIST_ARG = "TICKET_LIST_ARG"

/**
 * Lint's MissingPermission check is suppressed because the Bluetooth calls here are reached only
 * after the permission handling below on API S and above.
 */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("MissingPermission")
@Composable
fun POSPrinterSelectDeviceScreen(
    appState: AppState,
    viewModel: POSPrinterSelectDeviceViewModel,
) {
    val ctx = LocalContext.current

    // The result from the enable-Bluetooth launcher is not inspected. Whether the user turned
    // Bluetooth on or declined, the device list is reloaded through getBluetoothDevices.
    val openBluetoothSettingsForResult = rememberLauncherForActivityResult(
        contract = MyLojaPosContractForBluetoothEnableResult(ctx),
        onResult = {
            viewModel.getBluetoothDevices()
        }
    )

    // This stays null below API S. The remembered permission state is created inside an SDK check,
    // which keeps the composable call order stable across recompositions because the SDK level
    // never changes at runtime.
    var btPermissionResult:MultiplePermissionsState? = null
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        btPermissionResult = rememberMultiplePermissionsState(
            permissions = listOf(
                android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_SCAN,
            )
        ) { permissions ->

            val allPermissionsGranted = permissions.entries.all { it.value }
            // The result callback counts as granted only when every entry in the map is true. For
            // example, CONNECT true with SCAN false clears the grant flag, and nothing is enabled
            // or loaded.
            if (allPermissionsGranted) {
                // All requested permissions are granted
                viewModel.isBluetoothPermissionGranted.value = true
                // This is reached only after the permissions are granted. Bluetooth off launches
                // the enable request, whose result then triggers the device load, and Bluetooth on
                // loads the devices directly.
                if (!viewModel.isBluetoothEnable()) {
                    openBluetoothSettingsForResult.launch(
                        BluetoothEnableOptions()
                    )
                } else {
                    viewModel.getBluetoothDevices()
                }
            }
            else{
                viewModel.isBluetoothPermissionGranted.value = false
            }
        }
    }

    // This repeats the callback's grant-then-enable-then-load sequence for the current permission
    // state. On API S and above, btPermissionResult is always assigned before this callback runs.
    AppDisposableEffect(viewModel, appState, callback = {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if( btPermissionResult?.allPermissionsGranted.orTrue()) {
                // All requested permissions are granted
                viewModel.isBluetoothPermissionGranted.value = true
                if (!viewModel.isBluetoothEnable()) {
                    openBluetoothSettingsForResult.launch(
                        BluetoothEnableOptions()
                    )
                } else {
                    viewModel.getBluetoothDevices()
                }
            }
            else{
                viewModel.isBluetoothPermissionGranted.value = false
                // This asks the system for both permissions. The answer comes back through the
                // callback passed to rememberMultiplePermissionsState above, which continues the
                // enable-and-load steps.
                btPermissionResult?.launchMultiplePermissionRequest()
            }
        }
        else{
            // Below API S no runtime Bluetooth permissions are requested here, so only the
            // adapter's on/off state is checked.
            if (!viewModel.isBluetoothEnable()) {
                openBluetoothSettingsForResult.launch(
                    BluetoothEnableOptions()
                )
            } else {
                viewModel.getBluetoothDevices()
            }
        }

    })

    //region base
    AlertValidation(
        stringResource(R.string.msg_printer_not_found),
        viewModel.throwTime
    )

    //region loading dialog
    AppLoadingBlockingDialog(
        message = stringResource(R.string.send_print_to_pos_es_printer),
        state = viewModel.printingDialogState
    )
    //endregion loading dialog

    //region columns
    AppColumnScroll(
        modifier = Modifier.padding(start = 8.dp, end = 8.dp),
    ) {
        // While discovery is running, the progress button replaces the whole device section.
        if(viewModel.showDiscoveryProgress.value) {
            ButtonLoading(
                stringResource(id = R.string.searching_pared_devices),
                modifier = Modifier.padding(8.dp)
            )
        }
        else{
            AppFormSession(
                title = stringResource(R.string.device_list),
            ) {
                //region title zone
                if(viewModel.deviceList.isNotEmpty()){
                    // This heading and the disclaimer below depend on the unfiltered deviceList.
                    // They can appear even when no device passes the imaging-class filter in
                    // ShowBluetoothDeviceList.
                    AppText(
                        text = stringResource(R.string.select_a_thermical_bluetooth_print),
                        modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
                    )
                }
                //endregion title zone

                //  region Option list
                ShowBluetoothDeviceList(viewModel, appState)
                //endregion Option list

                //region buttons zone
                if(viewModel.deviceList.isNotEmpty()) {
                    AppDisclaimer(
                        text = stringResource(R.string.only_pos_printer_58_mm_can_be_used),
                        modifier = Modifier.padding(top = 16.dp)
                    )

                }
                else {

                    // With an empty list, the settings button and the no-bonded-printer notice
                    // appear only when the view model sets showBluetoothConfigOption.
                    if(viewModel.showBluetoothConfigOption.value) {
                        AppButton(
                            text = stringResource(R.string.open_bluetooth_settings),
                            onClick = {
                                viewModel.openBluetoothSettings(ctx)
                            }
                        )

                        AppDisclaimer(
                            text = stringResource(R.string.no_printer_bonded),
                        )
                    }

                }
            }
        }

        // The permission warning needs three conditions at once: API S or above, the permission
        // not granted, and no discovery in progress. This keeps it hidden while the progress
        // button is on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && !viewModel.isBluetoothPermissionGranted.value
            && !viewModel.showDiscoveryProgress.value){

            AppText(
                text = "**" +stringResource(R.string.starting_with_android_12_permission_to_access_bluetooth),
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                color = dangerColor,
                fontSize = 12.sp,
                )

            // This opens the app's system settings page, so the user can grant the Bluetooth
            // permissions there.
            AppButton(
                text = stringResource(R.string.go_to_app_permissions),
                onClick = {
                   openAppSystemSettings(ctx)
                }
            )

        }
    }
    //endregion columns
}



/**
 * Draws one tappable card for each device in deviceList whose major Bluetooth class is IMAGING,
 * and skips devices of any other class. Reading device.name needs BLUETOOTH_CONNECT on API S and
 * above, hence the lint suppression. Tapping a card passes the activity from AppState, the chosen
 * device and the state itself to connectToPrinter.
 */
@SuppressLint("MissingPermission")
@Composable
private fun ShowBluetoothDeviceList(
    model: POSPrinterSelectDeviceViewModel,
    state: AppState
) {
    for (device in model.deviceList) {
        if (device.bluetoothClass != null
            && device.bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.IMAGING
        ) {
            AppDefaultCard(
                onClick = {
                    model.connectToPrinter(state.mainActivity, device, state)
                },
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AppImageLabel(
                        text = device.name,
                        icon = R.drawable.ic_round_print_24
                    )


                    AppChevronRight()
                }
            }
        }
    }
}
