/*
 * Describes the client purchases destination for navigation: a route pattern carrying an integer
 * client id, the screen content and one top bar action. getRoute builds concrete paths that match
 * the pattern. GetContent and getActions each request PuchasesClientViewModel from hiltViewModel.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PuchasesClientViewModel

object PuchasesClientScreenRoute : Routable {

    const val CLIENT_ID_ARG = "client_id_arg"

    override val title: Int
        get() = R.string.purchases
    override val route: String
        get() = "$routeWithNoArg{$CLIENT_ID_ARG}"
    override val routeWithNoArg: String
        get() = "client/purchases/"

    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(name = CLIENT_ID_ARG) {
                // IntType makes navigation parse that path segment as an Int.
                type = NavType.IntType
            }
        )

    /**
     * Fills the route pattern, so getRoute(42) gives "client/purchases/42".
     */
    fun getRoute(clientId: Int) = "$routeWithNoArg$clientId"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<PuchasesClientViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        PuchasesClientScreen(
            appState = appState,
            viewModel = hiltViewModel()
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        // Requested again here so the edit action's click can call generate with the current
        // appState.
        val viewModel: PuchasesClientViewModel = hiltViewModel()

        return listOf(

            TopBarAction(
                icon = R.drawable.ic_square_edit_outline,
                onClick = {
                    viewModel.generate(
                        appState = appState
                    )
                }
            )
        )
    }
}
