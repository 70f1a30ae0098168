/*
 * Defines the navigation destination that lists sales from a report. Its route pattern carries one
 * boolean argument, LIBERATE_CHANGE_ARG, and argumentList declares that argument as BoolType. When
 * the destination is shown, a Hilt-provided ListSaleFromReportViewModel is bound to
 * ReportListSaleResultScreen. Callers build concrete paths with getRoute, which has to stay in
 * step with the pattern in route.
 */
package com.galrerio.ui.screen.reports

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
import com.galrerio.ui.viewmodels.ListSaleFromReportViewModel

object ReportListSaleResultScreenRoute: Routable {
    const val REPORT_SALES_LIST_ARG = "report_sales_list_arg"
    const val LIBERATE_CHANGE_ARG = "liberate_change_arg"
    override val routeWithNoArg: String
        get() = "sales/report/list/of/sales/"

    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(LIBERATE_CHANGE_ARG) {
                type = NavType.BoolType
            }
        )

    override val route: String
        get() = routeWithNoArg + "{$LIBERATE_CHANGE_ARG}"

    /**
     * Appends the boolean's text to the base path, so getRoute(false) yields
     * "sales/report/list/of/sales/false", which the route pattern parses back through BoolType.
     */
    fun getRoute(liberateChange: Boolean): String = routeWithNoArg + liberateChange

    override val title: Int
        get() = R.string.list_of_sales

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing the back stack entry as owner keeps one view model instance for as long as that
        // entry stays on the stack.
        val viewModel = hiltViewModel<ListSaleFromReportViewModel>(navStack)
        ReportListSaleResultScreen(appState, viewModel = viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val current = LocalViewModelStoreOwner.current
        // Throws IllegalStateException when composed with no ViewModelStoreOwner in the
        // composition.
        checkNotNull(current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel: ListSaleFromReportViewModel = hiltViewModel(current)
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
