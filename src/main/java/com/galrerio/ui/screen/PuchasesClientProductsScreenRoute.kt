/*
 * Shows the products of a client purchase, with no view model and no top-bar actions. The product
 * list travels through AppState's complex-object channel rather than the route string. navigate
 * stores it under a private key, and GetContent reads it back under that same key.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PuchasesClientResultItemProducts

object PuchasesClientProductsScreenRoute : Routable {

    override val route: String get() = "purchases/client/products"

    override val title: Int get() = R.string.products

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // A null result falls back to an empty list, so the screen still renders with no products.
        val puchasesClientResultItems =
            appState.receiveComplexObject<List<PuchasesClientResultItemProducts>?>(PURCHASES_PRODUCT_LIST_ARG, false)
        PuchasesClientProductsScreen(appState, puchasesClientResultItems ?: listOf())

    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    /**
     * The list is stored before navigating so it is already in place when the destination composes
     * and reads it.
     */
    fun navigate(appState: AppState, products: List<PuchasesClientResultItemProducts>) {
        appState.sendComplexObject(PURCHASES_PRODUCT_LIST_ARG, products)
        appState.navigate(route)
    }

    /**
     * Private, so only navigate and GetContent in this object use this key.
     */
    private const val PURCHASES_PRODUCT_LIST_ARG = "purchases_product_list_arg"
}
