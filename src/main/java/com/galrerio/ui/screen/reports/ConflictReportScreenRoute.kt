/*
 * Registers the conflict report result screen with navigation and supplies its title, its empty
 * top-bar actions, its content and its view model. Callers use navigate, which stores the filter
 * object in appState under CONFLICT_FILTER_ARG and only then navigates to the fixed route.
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
import com.galrerio.ui.viewmodels.ConflictReportViewModel
import com.galrerio.ui.viewmodels.FilterConflictParametersToSendToOtherClass

object ConflictReportScreenRoute : Routable{

    //        Key under which the filters are handed to the next screen
    const val CONFLICT_FILTER_ARG = "conflict_filter_arg"

    override val route: String get() ="conflict/report/result"

    override val title: Int get() = R.string.conflicts

    fun navigate(
        appState: AppState,
        filters: FilterConflictParametersToSendToOtherClass,
    ) {
        // Must run before navigating, because the route string itself carries no arguments.
        appState.sendComplexObject(
            key = CONFLICT_FILTER_ARG,
            value = filters
        )
        appState.navigate(route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ConflictReportScreen(
            appState = appState,
            viewModel = hiltViewModel()
        )
    }

    /**
     * Resolves from the same owner as the instance in GetContent when it is called within the same
     * navigation entry.
     */
    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ConflictReportViewModel>()
}
