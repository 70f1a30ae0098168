/*
 * Registers the POS printer test screen with navigation. It gives a title resource, a route
 * string, a Hilt-provided POSPrinterTestViewModel and an empty action list. Its content renders
 * POSPrinterTestScreen with that view model and the app state.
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
import com.galrerio.ui.viewmodels.POSPrinterTestViewModel

object POSPrinterTestScreenRoute : Routable {
    override val title = R.string.title
    /**
     * Path string that serves as this screen's navigation destination.
     */
    override val route = "pos/printer/test"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<POSPrinterTestViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // As in getViewModel, Hilt supplies the view model, which is then passed to the screen.
        val viewModel = hiltViewModel<POSPrinterTestViewModel>()
        POSPrinterTestScreen(appState, viewModel)
    }
}
