/*
 * Declares the navigation route for the stock-removal popup: its route string, title,
 * Hilt-provided PopupProductStockRemoveViewModel, screen content and top-bar actions. Callers
 * enter through navigate, which stores a ListProductParameter on AppState under
 * CHOOSE_PRODUCTS_LIST_ARG and then moves to the route. The top bar offers three actions: search
 * opens the view model's search bar, barcode starts a scanner whose result goes to the view model,
 * and add opens product registration, handing it this view model.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PopupProductStockRemoveViewModel
import com.galrerio.util.ParameterUtil

object ProductPopupStockRemoveScreenRoute: Routable {

    override val route = "popup/products/stock/remove/add"

    override val title = R.string.stock_removal

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PopupProductStockRemoveViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry){
        // Passing navStack scopes the view model to this back stack entry; getViewModel and
        // getActions omit it, so they resolve through the composition's current
        // ViewModelStoreOwner.
        val viewModel = hiltViewModel<PopupProductStockRemoveViewModel>(navStack)

        ProductPopupStockRemoveScreen(appState = appState, viewModel = viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<PopupProductStockRemoveViewModel>()

        // The launcher is created during composition so it can be launched later from the click
        // handler; each scan result is forwarded unchanged to actionToScanner.
        val scannerLauncher = AppRememberBarcode { result ->
            viewModel.actionToScanner(result)
        }
        return listOf(
            TopBarAction(
                R.drawable.ic_search,
                IconTypeEnum.VECTOR,
                stringResource(R.string.search_icon_description)
            ) {
                ParameterUtil.Block.freeClick()
                viewModel.showSearchBar()
            },
            TopBarAction(
                R.drawable.ic_barcode_scan,
                IconTypeEnum.VECTOR,
                stringResource(R.string.barcode_icon_description)
            ) {
                ParameterUtil.Block.freeClick()
                scannerLauncher.launch(AppBarcode.getScanOptions())
            },
            TopBarAction(
                R.drawable.ic_add,
                IconTypeEnum.VECTOR,
                stringResource(R.string.add_icon_description),
                listOf(),
                null,
                true
            ) {
                // The current view model is passed along so product registration can work with
                // this popup's state.
                ProductRegisterRoute.navigate(appState, viewModel = viewModel)
            },
        )
    }

    fun navigate(
        appState: AppState,
        parameters: ListProductParameter
    ) {
        // The object is stored before navigating so it is already on AppState when the destination
        // first composes and reads it.
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_ARG, parameters)
        appState.navigate(route)
    }

    /**
     * Shared key: the destination must read with this exact string to receive the parameters.
     */
    val CHOOSE_PRODUCTS_LIST_ARG = "choose_prod_list"
}
