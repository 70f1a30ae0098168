/*
 * Describes the chart-options destination. Hilt provides a ChartOptionsViewModel that drives
 * ChartOptionsScreen. Callers open the screen through navigate, which stores a
 * ReportBalanceSaleFilterAndResult in AppState under the "arg_result" key and then pushes the
 * route, so anything reading that object must use the same key.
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
import com.galrerio.ui.viewmodels.ChartOptionsViewModel
import com.galrerio.ui.viewmodels.ReportBalanceSaleFilterAndResult

object ChartOptionsScreenRoute: Routable {
    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ChartOptionsViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Unlike the change-password route, this view model comes from the current owner rather
        // than being tied to navStack explicitly.
        val model:ChartOptionsViewModel = hiltViewModel<ChartOptionsViewModel>()
        ChartOptionsScreen(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return emptyList()
    }

    override val title: Int = R.string.charts
    override val route: String = "chart/options/screen"

    fun navigate(appState: AppState, reportBalanceSaleFilterAndResult: ReportBalanceSaleFilterAndResult){
        // Hands the result over to the destination before navigating
        appState.sendComplexObject("arg_result", reportBalanceSaleFilterAndResult)
        // Only the plain route string is pushed, so the result travels through AppState and not as
        // a route argument.
        appState.navigate(route)
    }
}
