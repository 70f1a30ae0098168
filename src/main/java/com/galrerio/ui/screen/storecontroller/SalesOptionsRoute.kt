/*
 * Registers the sales options screen under a fixed route string and supplies its title, content
 * and top-bar save action. A Hilt-provided SalesConfigViewModel backs all of them. The content
 * scopes that view model to the back-stack entry, while getViewModel and the save action scope it
 * to the current LocalViewModelStoreOwner.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.SalesConfigViewModel

object SalesOptionsRoute: Routable {
    override val route: String get() = "store/settings/sales/options"

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Composing this outside any ViewModelStoreOwner throws an error instead of returning a
        // model.
        val parentEntry = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        return hiltViewModel<SalesConfigViewModel>(parentEntry)
    }

    override val title: Int get() = R.string.sales_config_title

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // This model is scoped to navStack, so it can be a different instance from the one
        // getActions gets when the current owner is another entry.
        SalesOptionsScreen(appState, hiltViewModel<SalesConfigViewModel>(navStack))
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast holds because getViewModel always returns a SalesConfigViewModel. The save
        // button then calls savingTestingServer with the current appState.
        val model = getViewModel() as SalesConfigViewModel
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = {
                    model.savingTestingServer(appState)
                }
            )
        )
    }
}
