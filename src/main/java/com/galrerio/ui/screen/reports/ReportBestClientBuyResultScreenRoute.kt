/*
 * Registers the best-client result screen as a route whose view model is scoped to the navigation
 * back stack entry. It adds one top bar action that asks a view model to generate the report.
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
import com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel

object ReportBestClientBuyResultScreenRoute : Routable {
    /**
     * Argument key for code that navigates to this screen; the route path itself has no
     * placeholder for it.
     */
    const val ARG_RESULT_REPORT = "arg_best_client_result"

    override val route: String
        get() = "report/best/client/result"

    override val title: Int
        get() = R.string.best_client

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to the back stack entry so the view model can read the navigation arguments
        val viewModel: ReportBestClientBuyResultViewModel = hiltViewModel(navStack)
        ReportBestClientBuyResultScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Unlike GetContent, this lookup is not given navStack. It therefore resolves from the
        // ViewModelStoreOwner that is current where the top bar is composed.
        val viewModel: ReportBestClientBuyResultViewModel = hiltViewModel()
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                onClick = { viewModel.generateReport(appState) }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportBestClientBuyResultViewModel>()
    }
}
