/*
 * Registers the technical support parameters screen as a navigable route, supplying its title
 * resource, path, content and an empty top bar action list.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.SupportParameterViewModel

object StoreTechnicalSupportRoute: Routable {
    override val title: Int
        get() = com.galrerio.R.string.support_parameter_title
    override val route: String
        get() = "store/settings/parameters"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<SupportParameterViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        StoreTechnicalSupportScreen(
            appState = appState,
            viewModel = hiltViewModel<SupportParameterViewModel>(navStack)
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
