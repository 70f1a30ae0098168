/*
 * Registers the client list report screen with navigation. GetContent renders ClientListReport
 * with a ClientReportViewModel scoped to the back stack entry, and the top bar actions call a view
 * model to show help, generate a file or set a help message. Callers reach the screen through
 * navigate, which passes the route to the app state.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ClientReportViewModel

object ClientListReportRoute : Routable {

    /**
     * Opens the screen by handing its fixed route string to the app state.
     */
    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    override val route: String get() = "client/list/report"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        // Passing navStack ties the view model to this back stack entry, so it lasts as long as
        // the destination does.
        val viewModel = hiltViewModel<ClientReportViewModel>(navStack)
        ClientListReport(
            appState = appState,
            viewModel = viewModel
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        // With no owner given, hiltViewModel uses the composition's current ViewModelStoreOwner.
        val viewModel = hiltViewModel<ClientReportViewModel>()
        // The text is resolved here because stringResource is composable and cannot be called
        // inside the onAction lambda.
        val helpMessage = stringResource(R.string.the_report_only_has_a_file_option_click_on_the_button_next_currently_clicked_to_generate_a_file_with_your_customers)
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                contentDescription = "OK",
                onAction = {
                    viewModel.showHelpScreen(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                contentDescription = "OK",
                onAction = {
                    viewModel.generateAction(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                contentDescription = "OK",
                enabled = true,
                onAction = {
                    viewModel.setMsgHelp(helpMessage)
                }
            ),
        )
    }

    /**
     * A string resource id, not the text itself.
     */
    override val title: Int get() = R.string.client_list

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ClientReportViewModel>()
}
