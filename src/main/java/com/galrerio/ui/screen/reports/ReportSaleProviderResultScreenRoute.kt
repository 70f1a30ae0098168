/*
 * Navigation destination for the sales-by-provider result. The items list is not part of the
 * route; it is fetched from AppState under ITEMS_SALES_PROVIDER_ARG and handed to
 * ReportSaleProviderResultScreen. There are no actions or view model.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object ReportSaleProviderResultScreenRoute: Routable {
    /**
     * The caller must store the items in AppState under this key before navigating here.
     */
    const val ITEMS_SALES_PROVIDER_ARG = "items_sales_provider_arg"

    override val route: String
        get() = "report/sales/by/provider"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The passed items are read once and kept across recompositions
        val data = remember { appState.receiveComplexObject(ITEMS_SALES_PROVIDER_ARG)
            as List<ItemSalesProvider>? }
        // A missing or null value becomes an empty list, so the screen always receives a non-null
        // list.
        ReportSaleProviderResultScreen(appState, data ?: listOf())
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> { return listOf() }
    @Composable
    override fun getViewModel(): BaseViewModel? { return null }

    override val title: Int
        get() = R.string.sales

}
