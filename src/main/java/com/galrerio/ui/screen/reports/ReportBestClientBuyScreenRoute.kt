/*
 * Declares the navigation entry for the best-client purchase report. It resolves one
 * ReportBestClientsBuyViewModel through Hilt and hands it both to the report screen and to three
 * top-bar actions: help, report generation, and a menu-bearing action that calls generate.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel

/**
 * The route takes no navigation arguments, so GetContent ignores navStack apart from the
 * signature.
 */
object ReportBestClientBuyScreenRoute : Routable {
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // hiltViewModel resolves against the current ViewModelStoreOwner, so this call,
        // getViewModel and GetContent share one instance when made under the same owner.
        val viewModel = hiltViewModel<ReportBestClientsBuyViewModel>()
        // The context is captured during composition because the click lambda below runs outside
        // composition, where LocalContext cannot be read.
        val context = LocalContext.current
        return listOf(
            TopBarAction(
                resId = R.drawable.ic_help_circle,
                iconType = IconTypeEnum.VECTOR
            ) {
                viewModel.showHelpScreen(
                    appState = appState,
                    context = context
                )
            },
            TopBarAction(
                resId = R.drawable.ic_report_file_filled_128dp,
                iconType = IconTypeEnum.VECTOR
            ) {
                viewModel.generateReport(appState)
            },
            TopBarAction(
                resId = R.drawable.ic_report_edit_square_128dp,
                iconType = IconTypeEnum.VECTOR,
                hasMenu = true
            ) {
                viewModel.generate(appState)
            },
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportBestClientsBuyViewModel>()
    }

    override val route: String
        get() = "report/best/client"
    override val title: Int
        get() = R.string.best_client

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ReportBestClientsBuyViewModel>()
        ReportBestClientBuyScreen(appState, viewModel)
    }

}
