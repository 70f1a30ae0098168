/*
 * Defines the provider edit destination, whose route template takes one provider argument.
 * GetContent builds the edit screen with a view model scoped to this destination's back stack
 * entry. The top bar offers a single save action that calls savingTestingServer on a view model
 * resolved from the current owner.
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
import com.galrerio.ui.viewmodels.ProviderEditViewModel

object ProviderEditScreenRoute : Routable {

    /**
     * This value is used only inside the route template braces, where it names the path segment
     * that follows routeWithNoArg.
     */
    val PROVIDER_ARG = "provider_arg"

    override val route get() = "$routeWithNoArg{$PROVIDER_ARG}"

    override val routeWithNoArg: String
        get() = "menu/provider/edit/"

    override val title: Int get() = R.string.provider
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        // Scoped to the back stack entry of this destination
        val viewModel = hiltViewModel<ProviderEditViewModel>(navStack)

        ProviderEditScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProviderEditViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ProviderEditViewModel>()

        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option)
            ) { viewModel.savingTestingServer(appState) }
        )
    }
}
