/*
 * Registers the late installments list at "menu/reports/client/debit/delayed/list". GetContent
 * shows ClientDebtListDelayedScreen with its view model. The top bar has a single search icon that
 * calls showSearchBar, and the title is R.string.late_payment.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ClientDebtListDelayedViewModel

/**
 * Late installments (alert row LATE_PAYMENT of the reports tab).
 */
object ClientDebtListDelayedScreenRoute : Routable {

    override val route: String get() = "menu/reports/client/debit/delayed/list"

    override val title: Int get() = R.string.late_payment

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the instance is resolved from the current
        // view model store owner.
        val viewModel: ClientDebtListDelayedViewModel = hiltViewModel()
        ClientDebtListDelayedScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ClientDebtListDelayedViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved the same way as in GetContent, from the current owner.
        val viewModel: ClientDebtListDelayedViewModel = hiltViewModel()
        // This is the only action: the search icon just reveals the search bar through the view
        // model.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_search,
                onClick = { viewModel.showSearchBar() }
            )
        )
    }
}
