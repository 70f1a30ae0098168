/*
 * Describes the store usability options screen at a fixed route that takes no arguments.
 * `GetContent` resolves a `UsabilityOptionsViewModel` through Hilt and passes it, with the
 * `AppState`, to `UsabilityOptionsScreen`. The top bar shows no actions.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.UsabilityOptionsViewModel

object UsabilityOptionsRoute: Routable {

    override val route = "store/settings/usability/options"
    override val title = R.string.usability_options_title

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<UsabilityOptionsViewModel>()

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // The view model is requested here directly, not taken from `getViewModel`, though both
        // ask Hilt for `UsabilityOptionsViewModel`.
        val model = hiltViewModel<UsabilityOptionsViewModel>()
        UsabilityOptionsScreen(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return emptyList()
    }
}
