/*
 * Registers the below-minimum-stock report at "report/product/stock/minimum". GetContent builds a
 * ProductStockMinimumViewModel scoped to the back stack entry for ProductStockMinimumScreen. The
 * top bar has one search icon whose click calls showSearchBar on the view model.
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
import com.galrerio.ui.viewmodels.ProductStockMinimumViewModel

/**
 * Products below their minimum stock (reports tab MINIMUM_STOCK).
 */
object ProductStockMinimumRoute : Routable {

    override val route: String get() = "report/product/stock/minimum"

    override val title: Int get() = R.string.stock_below_minimum

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to navStack, so the view model survives as long as this back stack entry.
        val viewModel = hiltViewModel<ProductStockMinimumViewModel>(navStack)
        ProductStockMinimumScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProductStockMinimumViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Obtained directly with hiltViewModel rather than through getViewModel. Both resolve from
        // the current view model store owner, not from navStack.
        val viewModel = hiltViewModel<ProductStockMinimumViewModel>()
        return listOf(
            TopBarAction(R.drawable.ic_search, onClick = { viewModel.showSearchBar() })
        )
    }
}
