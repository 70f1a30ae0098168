/*
 * Registers the appointment report screen with the app's navigation by supplying a fixed route, a
 * title resource, the screen content and three top bar actions. The content, the actions and
 * getViewModel each get a ReportListAppointment through hiltViewModel. That call resolves against
 * the current ViewModelStoreOwner, so they share one instance when composed under the same back
 * stack entry. Each action's click simply forwards to that view model, for help, PDF output or
 * report generation.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportListAppointment

object ReportListAppointmentScreenRoute: Routable {
    override val route: String get() {
        return "report/list/appointment"
    }

    /**
     * Passes the plain route to AppState, so callers supply no arguments.
     */
    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ReportListAppointment>()
        ReportListAppointmentScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ReportListAppointment>()

        // The list order is the order the actions are handed to the top bar, and only the last one
        // sets isEnabled explicitly.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                iconTypeEnum = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.showHelpScreen(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                iconTypeEnum = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.actionPdf()
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                iconTypeEnum = IconTypeEnum.VECTOR,
                isEnabled = true,
                onClick = {
                    viewModel.generate(appState)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportListAppointment>()
    }

    /**
     * Holds a string resource id rather than text, so callers resolve it.
     */
    override val title: Int get() {
        return R.string.appointments
    }

}
