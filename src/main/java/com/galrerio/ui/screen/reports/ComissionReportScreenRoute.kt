/*
 * Registers the monthly commissions report at "expenses/commission/report". GetContent passes a
 * ComissionReportViewModel to ComissionReportScreen. The top bar's search icon calls actionSearch,
 * and the title is R.string.commissions.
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
import com.galrerio.ui.viewmodels.ComissionReportViewModel

/**
 * Commissions of a month per user (opened from CommisionViewModel.actionReport).
 */
object ComissionReportScreenRoute : Routable {

    override val route: String get() = "expenses/commission/report"

    override val title: Int get() = R.string.commissions

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the view model comes from the current view
        // model store owner.
        val viewModel: ComissionReportViewModel = hiltViewModel()
        ComissionReportScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ComissionReportViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // getViewModel always returns a ComissionReportViewModel, so this cast holds.
        val viewModel = getViewModel() as ComissionReportViewModel
        // A single search icon; the click takes no appState and only calls actionSearch.
        return listOf(TopBarAction(icon = R.drawable.ic_search, onClick = { viewModel.actionSearch() }))
    }
}
