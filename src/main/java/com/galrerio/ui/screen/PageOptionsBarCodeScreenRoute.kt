/*
 * Registers the barcode page-options screen as a navigation destination under a fixed route
 * string, supplying its content, title resource, view model and top-bar actions. Content,
 * getViewModel and getActions each request PageOptionsBarCodeViewModel through hiltViewModel
 * rather than receiving it as a parameter.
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
import com.galrerio.ui.viewmodels.PageOptionsBarCodeViewModel

object PageOptionsBarCodeScreenRoute : Routable {

    override val route: String get() {
        return "barcode/page/options"
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<PageOptionsBarCodeViewModel>()
        PageOptionsBarCodeScreen(appState, viewModel)
    }

    override val title: Int get() {
        return R.string.paper
    }

    /**
     * Pushes this destination by handing the same route string to appState.
     */
    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PageOptionsBarCodeViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        // The help icon and the Generate text button both call into this view model, and each
        // passes appState to its action.
        val viewModel = hiltViewModel<PageOptionsBarCodeViewModel>()

        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle
            ) {
                viewModel.actionShowHelp(appState)
            },
            TopBarAction(
                description = stringResource(R.string.Generate)
            ) {
                viewModel.actionBtngeneratePDF(appState)
            }
        )
    }


}
