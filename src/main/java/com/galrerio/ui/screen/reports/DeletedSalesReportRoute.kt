/*
 * Registers the deleted sales report at "deleted/sales/report". It also offers a navigate helper
 * so callers can open it with appState alone. GetContent shows DeletedSalesReport with a
 * ReportDeletedSales view model. The top bar's edit icon calls generate, and the title is
 * R.string.deleted_sales.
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
import com.galrerio.ui.viewmodels.ReportDeletedSales

/**
 * Deleted sales by sale date or deletion date (menu MENU_DELETED_SALE).
 */
object DeletedSalesReportRoute : Routable {

    /**
     * Navigates to this object's own route through appState, so callers do not repeat the route
     * string.
     */
    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    override val route: String get() = "deleted/sales/report"

    override val title: Int get() = R.string.deleted_sales

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the instance comes from the current view
        // model store owner.
        val viewModel: ReportDeletedSales = hiltViewModel()
        DeletedSalesReport(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ReportDeletedSales>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved from the current owner, as in GetContent.
        val viewModel: ReportDeletedSales = hiltViewModel()
        // The single action calls generate with no arguments, unlike routes that pass appState.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                onClick = { viewModel.generate() }
            )
        )
    }
}
