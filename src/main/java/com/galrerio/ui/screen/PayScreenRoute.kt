/*
 * Defines the pay screen as a navigation destination: a route pattern with one boolean alert
 * segment, a title resource, no top-bar actions, and content built from a Hilt-provided
 * PayViewModel.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.ui.PayViewModel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object PayScreenRoute : Routable {
    override val route: String
        get() = routeWithNoArg + "{$SHOW_ALERT_ARG}"
    override val routeWithNoArg = "menu/pay/app/"

    override val title: Int
        get() = R.string.subscription_title_screen

    /**
     * Declares the placeholder as BoolType so the path segment is parsed as a Boolean.
     */
    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(SHOW_ALERT_ARG) { type = NavType.BoolType }
        )

    /**
     * Appends the Boolean's string form, so showAlert = true yields menu/pay/app/true, matching
     * the route pattern above.
     */
    fun getRouteWithParameter(showAlert: Boolean = false) = routeWithNoArg + showAlert

    const val SHOW_ALERT_ARG = "show_alert_arg"

    @Composable
    override fun getActions(appState: com.galrerio.ui.components.AppState): List<TopBarAction> {
        return listOf()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PayViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Obtains PayViewModel through Hilt and hands it to PayScreen together with the shared app
        // state.
        val viewModel: PayViewModel = hiltViewModel()
        PayScreen(appState = appState, viewModel = viewModel)
    }
}
