/*
 * Defines the navigation entry for a popup that lists products so one can be chosen. The route
 * takes no arguments, so the bare path serves as the full route. The screen body and all three top
 * bar actions act on a PopupProductChooseViewModel obtained through Hilt. The actions search, scan
 * a barcode whose content goes back to that view model, or open product registration with the view
 * model passed along.
 */
package com.galrerio.ui.screen.popups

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
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PopupProductChooseViewModel
import com.galrerio.util.ParameterUtil

object SelectOneProductPopupScreenRoute: Routable {
    override val title: Int get() = R.string.products

    override val route: String get() =
        routeWithNoArg

    override val routeWithNoArg: String get() =
        "select/one/product/popup"

    /**
     * The view model is scoped to the given back stack entry, so it lasts as long as that entry
     * does.
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        hiltViewModel<PopupProductChooseViewModel>(navStack).let {
            SelectOneProductPopupScreen(
                appState = appState,
                viewModel = it
            )
        }
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no owner argument, hiltViewModel resolves the view model from the owner supplied by
        // the current composition.
        val viewModel = hiltViewModel<PopupProductChooseViewModel>()
        // The launcher has to be remembered here during composition, because the click lambdas
        // below are not composable and cannot register it themselves.
        val barcodeLauncher = AppRememberBarcode { content ->
            viewModel.actionToScanner(content)
        }

        // Only the add action is marked blockable, and it skips the freeClick call that the search
        // and scan actions make first.
        return listOf(
            TopBarAction(
                id = R.drawable.ic_search,
                description = stringResource(R.string.search_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    viewModel.showSearchBar()
                }
            ),
            TopBarAction(
                id = R.drawable.ic_barcode_scan,
                description = stringResource(R.string.barcode_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    barcodeLauncher.launch(AppBarcode.getScanOptions())
                }
            ),
            TopBarAction(
                id = R.drawable.ic_add,
                description = stringResource(R.string.add_icon_description),
                blockable = true,
                onClick = {
                    ProductRegisterRoute.navigate(appState, viewModel = viewModel)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PopupProductChooseViewModel>()
    }
}
