/*
 * Routes to the deleted-sale details screen and hands the selected DeletedSale over through
 * AppState instead of the route string, so the route has no argument placeholder. navigate stores
 * the sale under DELETED_SALES_ARG and then navigates. GetContent gets the
 * ReportDeletedSalesDetails view model through Hilt and passes it to the screen.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.DeletedSale
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportDeletedSalesDetails

object ReportDeletedSalesDetailsScreenRoute : Routable {

    const val DELETED_SALES_ARG = "deleted_sales_arg"

    fun navigate(appState: AppState, deletedSales: DeletedSale?) {
        // Runs before navigate so the sale is already stored when the destination opens. A null
        // sale is passed on unchanged.
        appState.sendComplexObject(DELETED_SALES_ARG, deletedSales)
        appState.navigate(route)
    }

    override val route: String get() {
        return "deleted/sales/report/details"
    }

    override val title: Int get() {
        return R.string.deleted_sales
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel = hiltViewModel<ReportDeletedSalesDetails>()
        return viewModel
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ReportDeletedSalesDetails>()
        ReportDeletedSalesDetailsScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
