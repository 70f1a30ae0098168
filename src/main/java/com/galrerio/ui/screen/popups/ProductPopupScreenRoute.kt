/*
 * Declares the navigation entry for a popup that lists products to choose from. It binds the route
 * string and title to a PopupProductChooseViewModel obtained through Hilt. Callers open it with
 * navigate, which hands a ListProductParameter to AppState before switching route. The screen
 * content and the top bar actions use the same view model type, and the actions' search, barcode
 * scan and add buttons forward to that view model or to the product registration route.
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
import com.galrerio.ui.viewmodels.PopupProductChooseViewModel
import com.galrerio.util.ParameterUtil

object ProductPopupScreenRoute: Routable {

    override val route: String = "popup/products/add"
    override val title: Int = R.string.products

    val CHOOSE_PRODUCTS_LIST_ARG = "choose_prod_list"
    val CLOSE_WINDOWN_ARG = "close_windown_arg"


    /**
     * Sends the parameter object under CHOOSE_PRODUCTS_LIST_ARG and only then opens the route, so
     * the hand-off happens before the navigation.
     */
    fun navigate(appState: AppState, parameters: ListProductParameter){
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_ARG, parameters)
        appState.navigate(route)
    }


    /**
     * Uses the default view model owner, whereas GetContent ties its instance to the popup's back
     * stack entry.
     */
    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PopupProductChooseViewModel>()
    }


    @Composable
    override fun GetContent(appState: AppState,navStack: NavBackStackEntry){
        // The view model is scoped to the back stack entry of this popup
        val viewModel = hiltViewModel<PopupProductChooseViewModel>(navStack)
        ProductPopupScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction>{
        val viewModel = hiltViewModel<PopupProductChooseViewModel>()
        // Each scan result is delivered to the view model's actionToScanner handler.
        val barcodeLauncher = AppRememberBarcode {
            viewModel.actionToScanner(it)
        }

        return listOf(
            TopBarAction(
                R.drawable.ic_search,
                IconTypeEnum.VECTOR,
                stringResource(R.string.search_icon_description),
            ){
                ParameterUtil.Block.freeClick()
                viewModel.showSearchBar()
            },
            TopBarAction(
                R.drawable.ic_barcode_scan,
                IconTypeEnum.VECTOR,
                stringResource(R.string.barcode_icon_description),
            ){
                ParameterUtil.Block.freeClick()
                barcodeLauncher.launch(AppBarcode.getScanOptions())
            },
            TopBarAction(
                R.drawable.ic_add,
                IconTypeEnum.VECTOR,
                stringResource(R.string.add_icon_description),
                alwaysVisible = true
            ){
                ProductRegisterRoute.navigate(appState, viewModel = viewModel)
            },
        )

    }

}
