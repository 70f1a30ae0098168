/*
 * Registers the product inactivation screen as a navigation route and ties its content and top-bar
 * actions to a ProductActiveViewModel. GetContent passes the ViewModel to ProductInactivateScreen.
 * getActions builds one menu with two bulk actions: setting all products active runs at once,
 * while setting all inactive first needs a yes/no confirmation.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductActiveViewModel

object ProductInactivateRoute: Routable {
    override val route: String = "menu/product/inactivate"
    override val title: Int = R.string.EnumOptionPermitions_MENU_PRODUCT_INACTIVATE

    @Composable
    override fun getViewModel(): BaseViewModel? {
        // hiltViewModel resolves from the current ViewModelStoreOwner, so calls in this object
        // under the same owner share one ViewModel instance.
        val productActiveViewModel = hiltViewModel<ProductActiveViewModel>()
        return productActiveViewModel
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ProductActiveViewModel>()
        ProductInactivateScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        val productActiveViewModel = hiltViewModel<ProductActiveViewModel>()

        // Remembered so the open state survives recomposition; this flag is the only link between
        // the menu item and the AlertYesNo dialog.
        val openAlertDialog = remember { mutableStateOf(false) }

        // Placed in the composition with the actions so the dialog exists whenever the top bar
        // renders; only its confirmation starts the inactivation.
        AlertYesNo(
            stringResource(R.string.ask_before_inactive),
            openAlertDialog,
            onConfirmation = {
                productActiveViewModel.updateAllToInactiveTestingServer()
            }
        )

        val mainOptions = R.drawable.ic_vertical_menu
        val subOptions = listOf(
            TopBarAction(
                icon = R.drawable.ic_inventory_ok,
                description = stringResource(R.string.set_all_active),
                onClick = {
                    productActiveViewModel.updateAllToActiveTestingServer(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_inventory_close,
                description = stringResource(R.string.set_all_inactive),
                // Confirmation is asked before setting everything inactive
                onClick = remember {{
                    // Only raises the flag; the update itself runs in onConfirmation above.
                    openAlertDialog.value = true

                }}
            )
        )
        // Returns a single action, the vertical-menu icon, with both bulk actions nested as its
        // collapseOption.
        return listOf(
            TopBarAction(
                icon = mainOptions,
                collapseOption = subOptions
            )
        )
    }
}
