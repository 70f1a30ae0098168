/*
 * Registers the thermal printer settings page as a route, supplying its title, its content and one
 * save action in the top bar.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ConfigSalesReceiptViewModel

object ThermalPrinterRoute : Routable {
    override val route = "thermal/print/settings"
    override val title = R.string.thermal_printer_config_title

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val vm = hiltViewModel<ConfigSalesReceiptViewModel>()
        ThermalPrinterScreen(appState, vm)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // hiltViewModel scopes to the current ViewModelStoreOwner. Under the same owner this is
        // the instance whose switches the screen edits, so saving reads what the user toggled.
        val vm = hiltViewModel<ConfigSalesReceiptViewModel>()
        val actions = mutableListOf<TopBarAction>()

        val saveAction = TopBarAction(
            description = stringResource(R.string.top_menu_save_option),
            onClick = { vm.savingTestingServer(appState) }
        )
        actions.add(saveAction)
        return actions
    }
}
