/*
 * Registers the sales-by-provider report under a fixed route through the Routable contract. It
 * supplies the navigation layer with the screen's content, view model, title and top-bar actions.
 * GetContent obtains the Hilt view model scoped to the given back-stack entry and passes it, with
 * appState, to ReportSaleProviderScreen. The top-bar buttons forward their clicks to a view model
 * of the same type.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportSaleProviderViewModel

/**
 * Define la pantalla de reporte de ventas por proveedor.
 */
object ReportSaleProviderScreenRoute : Routable {

    override val route: String get() = "menu/provider/sales/report"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back-stack entry, so it lives as long as
        // that entry does.
        val model: ReportSaleProviderViewModel = hiltViewModel(navStack)
        ReportSaleProviderScreen(appState, model)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Without an argument, hiltViewModel resolves from the calling composition's
        // ViewModelStoreOwner rather than from an explicit entry.
        return hiltViewModel<ReportSaleProviderViewModel>()
    }

    override val title: Int get() = R.string.sales

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model = hiltViewModel<ReportSaleProviderViewModel>()
        // The context is captured during composition because the click lambdas run outside it and
        // cannot read LocalContext themselves.
        val context = LocalContext.current
        // Three actions are returned in order: help, execute with the captured context, and send
        // to result. Only the last one sets alwaysShow to true.
        return listOf(
            TopBarAction(
                // AYUDA
                iconId  = R.drawable.ic_help_circle,
                onClick = { model.showHelpScreen(appState) }
            ),
            TopBarAction(
                iconId = R.drawable.ic_report_file_filled_128dp,
                onClick = { model.actionExecute(context, appState) }
            ),
            TopBarAction(
                iconId = R.drawable.ic_report_edit_square_128dp,
                alwaysShow = true,
                onClick = { model.actionSentToResult(appState) }
            )
        )
    }
}
