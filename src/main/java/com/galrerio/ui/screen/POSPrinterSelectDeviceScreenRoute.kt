/*
 * Registers the thermal-printer device selection screen with the app's navigation. It supplies a
 * title resource, a route string, a Hilt-provided POSPrinterSelectDeviceViewModel and no top-bar
 * actions. Its content passes the app state and view model to POSPrinterSelectDeviceScreen.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.POSPrinterSelectDeviceViewModel

object POSPrinterSelectDeviceScreenRoute : Routable {
    override val title = R.string.thermal_printer
    /**
     * Path string that serves as this screen's navigation destination.
     */
    override val route = "bluetooth/list/devices"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<POSPrinterSelectDeviceViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Hilt resolves the view model directly here instead of going through getViewModel.
        val viewModel = hiltViewModel<POSPrinterSelectDeviceViewModel>()
        POSPrinterSelectDeviceScreen(appState, viewModel)
    }
}
