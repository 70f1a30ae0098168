/*
 * Defines the navigation route for the birthdays report. The route ends in a placeholder for
 * ARG_FROM_SCREEN, so the caller appends a value to routeWithNoArg when navigating. GetContent
 * converts that value into a BirthdayResult and passes it, together with a Hilt view model, to
 * ReportBirthdaysScreen. The top bar has no actions.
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
import com.galrerio.ui.viewmodels.ReportBirthdaysViewModel

object ReportBirthdaysScreenRoute : Routable {

    const val ARG_FROM_SCREEN = "arg_from_screen"
    /**
     * Resolves to "report/birthdays/list/{arg_from_screen}", where the braces mark the navigation
     * argument that routeWithNoArg omits.
     */
    override val route: String get() = "${routeWithNoArg}{$ARG_FROM_SCREEN}"
    override val routeWithNoArg: String get() = "report/birthdays/list/"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        ReportBirthdaysScreen(
            appState = appState,
            viewModel = hiltViewModel<ReportBirthdaysViewModel>(),
            result = getJsonParameterAsObject(
                navStack,
                ARG_FROM_SCREEN,
                BirthdayResult::class.java
            )
        )
    }

    @Composable
    override fun getActions(
        appState: AppState
    ): List<TopBarAction> = emptyList()

    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<ReportBirthdaysViewModel>()

    override val title: Int get() = R.string.birthdays
}
