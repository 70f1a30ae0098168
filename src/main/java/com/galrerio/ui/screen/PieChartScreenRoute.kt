/*
 * Registers the pie chart screen under a fixed route, with the charts title and no top bar
 * actions, and builds its content from a Hilt-provided PieChartViewModel. Callers open it through
 * navigate, which first stores the chart data on the app state under a fixed key and only then
 * navigates, because the route string carries no arguments.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.chart.PieChartInterface
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PieChartViewModel

object PieChartScreenRoute : Routable {
    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PieChartViewModel>()
    }
    override val route: String
        get() = "pie/chart/build"
    override val title: Int
        get() = R.string.charts
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
    fun navigate(appState: AppState, pieInfoInterface: PieChartInterface) {
        // The chart data is handed over through the app state under this key, not through the
        // route.
        appState.sendComplexObject("PIE_CHART_ARGS", pieInfoInterface)
        appState.navigate(route)
    }
    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Within the same back stack entry, hiltViewModel returns the same instance that
        // getViewModel gives.
        val viewModel = hiltViewModel<PieChartViewModel>()
        PieChartScreen(appState = appState, viewModel = viewModel)
    }
}
