/*
 * Registers the per-product profit screen as a navigation route with no path arguments. Its
 * navigate method stores the list of ItemPPP on appState under LIST_OF_ITEMS_ARG and then opens
 * the fixed route, so the list travels outside the route string.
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
import com.galrerio.ui.viewmodels.ListProductsFromProfitSaleViewModel
import com.galrerio.ui.viewmodels.storecontroller.ItemPPP

object ListProductsFromProfitSaleScreenRoute : Routable {
    /**
     * Key under which navigate stores the list on appState, because the route string has no
     * placeholder to carry it.
     */
    const val LIST_OF_ITEMS_ARG = "list_of_items_arg"

    override val title: Int get() = R.string.profit_by_product

    override val route: String get() = "sales/profit/per/product"

    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<ListProductsFromProfitSaleViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ListProductsFromProfitSaleScreen(appState, hiltViewModel<ListProductsFromProfitSaleViewModel>())
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    fun navigate(appState: AppState, listOfItemPPP: List<ItemPPP>) {
        // The list is stored before navigating, so it is already in place when the destination is
        // built.
        appState.sendComplexObject(LIST_OF_ITEMS_ARG, listOfItemPPP)
        appState.navigate(route)
    }
}
