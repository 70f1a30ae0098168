/*
 * Registers the product movement report as a navigable screen, giving its route key, title,
 * content, view model and top-bar actions. The top bar gets a search action that opens the
 * screen's search bar. It also gets a barcode action that launches a scanner and passes the result
 * to the view model. The navigation framework calls these members.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportMovementProductListViewModel

object ReportMovementProductListRoute : Routable {
    /**
     * This path is the navigation key that identifies this screen.
     */
    override val route = "report/movement/product/list"
    override val title = R.string.products

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The back-stack entry is not used, because this screen takes no arguments from
        // navigation.
        ReportMovementProductList(appState)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportMovementProductListViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model: ReportMovementProductListViewModel = hiltViewModel()
        // The launcher is created while the actions are composed, and each scan result goes
        // straight to the model's actionToScanner.
        val barcodeLauncher = AppRememberBarcode(onResult = model::actionToScanner)
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_search,
                tittle = stringResource(R.string.search_icon_description),
                onClickAction = { model.showSearchBar() }
            ),
            TopBarAction(
                icon = R.drawable.ic_barcode_scan,
                tittle = stringResource(R.string.barcode_icon_description),
                enabled = true,
                onClickAction = { barcodeLauncher.launch(AppBarcode.getScanOptions()) }
            )
        )
    }
}
