/*
 * Registers the report-permission screen under a fixed route with the reports title and renders it
 * with a view model scoped to the given back-stack entry. It also supplies the top bar with one
 * save action, which forwards the app state to that screen's view model type.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportPermissionViewModel

object ReportPermissionScreenRoute : Routable {
    override val route: String
        get() = "users/permissions/reports"

    override val title: Int
        get() = R.string.reports

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack to hiltViewModel ties the view model's lifetime to this destination's
        // back-stack entry.
        ReportPermissionScreen(appState, viewModel = hiltViewModel(navStack))
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportPermissionViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast holds because getViewModel always returns a ReportPermissionViewModel.
        val viewModel = getViewModel() as ReportPermissionViewModel
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                }
            )
        )
    }

}
