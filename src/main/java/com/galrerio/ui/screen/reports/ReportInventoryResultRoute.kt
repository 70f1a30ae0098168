/*
 * Declares the inventory-report result destination. The route carries no arguments, so navigate
 * first stores the result object in AppState under ARG_REPORT_RESULT and then switches to the
 * route. The destination has no top-bar actions and exposes no view model through getViewModel.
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
import com.galrerio.ui.viewmodels.ResultReportInventary
import com.galrerio.ui.viewmodels.ResultReportInventaryViewModel

object ReportInventoryResultRoute: Routable {
    const val ARG_REPORT_RESULT = "arg_report_result"

    fun navigate(appState: AppState, result: ResultReportInventary) {
        // This runs before the route change because the route string itself has no slot for the
        // result.
        appState.sendComplexObject(ARG_REPORT_RESULT, result)
        appState.navigate(route)
    }

    override val route: String get() = "report/inventory/result"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // No owner is passed here, so the view model comes from the current composition's
        // view-model store owner.
        val vm = hiltViewModel<ResultReportInventaryViewModel>()
        ReportInventoryResultScreen(appState, vm)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun getViewModel(): BaseViewModel? = null
    override val title: Int get() = R.string.result
}
