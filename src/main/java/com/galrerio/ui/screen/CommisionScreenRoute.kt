/*
 * Registers the commission screen as a navigation destination. It supplies the route path and
 * title resource and renders CommisionScreen with a Hilt-provided CommisionViewModel. It also
 * builds top bar actions that forward clicks to that same view model type.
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
import com.galrerio.ui.viewmodels.CommisionViewModel

object CommisionScreenRoute : Routable {
    override val route: String = "expenses/commission"

    override val title: Int get() {
        return R.string.commission
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        CommisionScreen(
            appState = appState,
            viewModel = hiltViewModel()
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<CommisionViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewmodel = hiltViewModel<CommisionViewModel>()
        // This is resolved here, during composition, because stringResource is composable and
        // cannot be called inside an onClick lambda.
        val helpStr = stringResource(R.string.help)
        // Help carries a description and no icon, while report and search carry icons. Each
        // onClick only delegates to the view model obtained at composition, passing appState where
        // the action needs it.
        return listOf(
            TopBarAction(
                description = helpStr,
                onClick = {
                    viewmodel.actionHelp(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_file_search,
                onClick = {
                    viewmodel.actionReport(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_search,
                isVisible = true,
                onClick = {
                    viewmodel.actionSearch()
                }
            )
        )
    }

}
