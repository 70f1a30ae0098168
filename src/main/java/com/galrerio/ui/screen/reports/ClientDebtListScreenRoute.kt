/*
 * Registers the client debt list screen with the app's navigation: a fixed route path, a title
 * resource, content that renders ClientDebtListScreen, and two top bar actions. Each composable
 * member fetches ClientDebtListViewModel through hiltViewModel, which resolves it from the current
 * ViewModelStoreOwner.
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
import com.galrerio.ui.viewmodels.ClientDebtListViewModel
import com.galrerio.util.ParameterUtil

object ClientDebtListScreenRoute : Routable {
    /**
     * This path is the key that navigation matches. Changing it breaks any navigate call that uses
     * the old string.
     */
    override val route: String get() = "menu/reports/client/debit/list"

    override val title: Int get() = R.string.debts

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry){
        // navStack is not read here. The screen gets all of its state from this view model.
        val model: ClientDebtListViewModel = hiltViewModel()
        ClientDebtListScreen(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The two actions are listed in display order: the calendar first, then search.
        val model = hiltViewModel<ClientDebtListViewModel>()
        return listOf(
            TopBarAction(
                iconRes = R.drawable.ic_calendar_month,
                onClick = { model.actionGoToCalendar(appState) }
            ),
            TopBarAction(
                iconRes = R.drawable.ic_search,
                onClick = {
                    ParameterUtil.Block.freeClick()
                    model.showSearchBar()
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel? {
        // Returns the same view model type used by GetContent and getActions.
        return hiltViewModel<ClientDebtListViewModel>()
    }
}
