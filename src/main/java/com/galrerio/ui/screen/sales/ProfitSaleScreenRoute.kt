/*
 * Registers the sale profit screen with navigation by building its route with a sale id slot,
 * typing that slot as an integer and supplying the screen content. GetContent builds
 * ProfitSaleScreen with a Hilt view model scoped to the matched back stack entry.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.storecontroller.ProfitSaleViewModel

object ProfitSaleScreenRoute: Routable {
    const val SALES_ID_ARG = "sales_id_arg"

    override val routeWithNoArg: String
        get() = "report/profit/sale/"

    override val route: String
        get() = routeWithNoArg + "{${SALES_ID_ARG}}"

    /**
     * For an id of 5 this yields "report/profit/sale/5", which matches the route pattern above.
     */
    fun getRoute(idSale: Int): String = routeWithNoArg + idSale

    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(SALES_ID_ARG) { type = NavType.IntType },
        )

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ProfitSaleScreen(
            appState = appState,
            viewModel = hiltViewModel<ProfitSaleViewModel>(navStack)
        )
    }

    override val title: Int
        get() = R.string.profit_of_sale

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    //vm -> acessando externamente a screen
    @Composable
    override fun getViewModel(): BaseViewModel {
        val parentEntry = LocalViewModelStoreOwner.current
        // With no owner in composition this throws IllegalStateException carrying the message
        // below.
        checkNotNull(parentEntry) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

        val vm: ProfitSaleViewModel = hiltViewModel(parentEntry)

        return vm as BaseViewModel
    }
}
