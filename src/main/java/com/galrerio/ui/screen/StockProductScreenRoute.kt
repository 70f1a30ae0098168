/*
 * Registers the stock screen with navigation, carrying the stock list as a single JSON path
 * argument. getRouteWithParameters builds a concrete path that fills the slot declared by route.
 * GetContent gets a Hilt view model scoped to the back stack entry and passes it to
 * StockProductScreen. getViewModel instead resolves the view model from the current
 * LocalViewModelStoreOwner. The screen has no top bar actions.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.extension.toJsonThatCanBeNull
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.StockProductViewModel

object StockProductScreenRoute : Routable {

    const val LIST_STOCK_ARG = "list_stock_arg"
    const val LIST_STOCK_RESULT = "list_stock_result"

    /**
     * Yields "list/stock/type/{list_stock_arg}", so the argument name matches LIST_STOCK_ARG.
     */
    override val route: String
        get() = this@StockProductScreenRoute.routeWithNoArg +
            "{" + StockProductScreenRoute.LIST_STOCK_ARG + "}"

    override val routeWithNoArg: String
        get() = "list/stock/type/"

    override val title: Int
        get() = R.string.stock

    /**
     * Appends the list's JSON directly after the base path, in the position of the route's
     * argument slot.
     */
    fun getRouteWithParameters(list: List<StockType>? = null): String =
        routeWithNoArg + list.toJsonThatCanBeNull()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        // Scoping to navStack keeps this view model alive for as long as the back stack entry
        // exists.
        val model = hiltViewModel<StockProductViewModel>(navStack)

        StockProductScreen(
            appState,
            model
        )

    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return LocalViewModelStoreOwner.current.let {
            // Throws IllegalStateException with this message when no owner is provided.
            checkNotNull(it) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
            hiltViewModel<StockProductViewModel>(it)
        }
    }
}
