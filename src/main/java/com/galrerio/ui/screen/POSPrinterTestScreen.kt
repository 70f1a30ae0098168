/*
 * Shows two buttons for trying out a POS printer. One connects once the BLUETOOTH permission is
 * granted, and the other prints a test through the view model's printer. The remembered permission
 * state carries a request started by the button through to its result callback, which then
 * completes the connection.
 */
package com.galrerio.ui.screen

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.POSPrinterTestViewModel
import com.galrerio.util.ParameterUtil

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun POSPrinterTestScreen(appState: AppState, viewModel: POSPrinterTestViewModel) {
    val context = LocalContext.current

    // Runs after the user answers the permission dialog: freeClick is called on every answer, but
    // the connection starts only on a grant.
    val permissionStateCamera = rememberPermissionState(permission = android.Manifest.permission.BLUETOOTH) { isGranted ->
        ParameterUtil.Block.freeClick()
        if (isGranted) {
            viewModel.connectToPrinter(context as Activity)
        }
    }
    AppColumnScroll {
        AppButton(text = "Connect") {
            // If permission is already held, the app connects at once; otherwise it opens the
            // request dialog and the callback above connects.
            if (permissionStateCamera.status.isGranted) {
                viewModel.connectToPrinter(context as Activity)
            } else {
                permissionStateCamera.launchPermissionRequest()
            }
        }

        AppButton(text = "Print a test") {
            // The !! requires myLojaPosPrinter to be non-null at tap time; a null value throws
            // NullPointerException.
            viewModel.printATest(viewModel.myLojaPosPrinter!!)
        }
    }
}
