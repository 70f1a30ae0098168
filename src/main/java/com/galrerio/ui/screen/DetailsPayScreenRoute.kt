/*
 * Registers the payment-details screen as a navigation destination: GetContent obtains a
 * Hilt-injected DetailsPayViewModel and hands it, with the AppState, to DetailsPayScreen, and the
 * top bar gets no actions.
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
import com.galrerio.ui.viewmodels.DetailsPayViewModel

object DetailsPayScreenRoute: Routable {
    override val title = R.string.plus
    override val route = "payment/learn/more/about"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<DetailsPayViewModel>()
        DetailsPayScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Resolved from the current composition's ViewModelStoreOwner, as in GetContent, so both
        // calls within the same owner yield one DetailsPayViewModel.
        return hiltViewModel<DetailsPayViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()
}
