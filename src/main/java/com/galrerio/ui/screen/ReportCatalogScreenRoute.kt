/*
 * Registers the product catalog report at "report/catalog". GetContent shows ReportCatalogScreen
 * with a CatalogViewModel. The top bar's report icon calls actionGenerate with appState, and the
 * title is R.string.catalog.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CatalogViewModel

/**
 * Product catalog PDF options (reports tab CATALOG, product list).
 */
object ReportCatalogScreenRoute : Routable {

    override val route: String get() = "report/catalog"

    override val title: Int get() = R.string.catalog

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the view model comes from the current view
        // model store owner rather than from this back stack entry.
        val viewModel: CatalogViewModel = hiltViewModel()
        ReportCatalogScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<CatalogViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved from the current owner in the same way as in GetContent.
        val viewModel: CatalogViewModel = hiltViewModel()
        // This is the route's only action: the report-file icon triggers actionGenerate.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                onClick = { viewModel.actionGenerate(appState) }
            )
        )
    }
}
