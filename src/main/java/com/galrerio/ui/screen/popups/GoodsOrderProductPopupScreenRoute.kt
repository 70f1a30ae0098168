/*
 * Defines the route for the popup where products are picked for a goods order. navigate stores a
 * GoodsOrderListProductParameter in AppState under CHOOSE_PRODUCTS_LIST_ARG and then pushes the
 * route. The destination's content and view model read from there. GetContent builds the screen
 * with a view model scoped to its back-stack entry. The top bar has three actions, search, barcode
 * scan and add product, and each one drives a GoodsOrderPopupProductChooseViewModel.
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
import com.galrerio.ui.viewmodels.GoodsOrderPopupProductChooseViewModel
import com.galrerio.util.ParameterUtil

object GoodsOrderProductPopupScreenRoute:Routable {
    override val title: Int
        get() = R.string.products
    override val route: String
        get() = "popup/goods/order/products/add"

    const val CHOOSE_PRODUCTS_LIST_ARG = "choose_prod_list"

    fun navigate(
        appState: AppState,
        goodsOrderListProductParameter: GoodsOrderListProductParameter
    ) {
        // The object is stored before the route is pushed, so it is already in place when the
        // destination opens.
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_ARG,goodsOrderListProductParameter)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack ties this view model to the destination's back-stack entry, so it lives
        // as long as that entry does.
        val viewModel = hiltViewModel<GoodsOrderPopupProductChooseViewModel>(navStack)
        GoodsOrderProductPopupScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // With no owner argument, hiltViewModel uses the current LocalViewModelStoreOwner, so this
        // may not be the same instance GetContent gets from navStack.
        val viewModel = hiltViewModel<GoodsOrderPopupProductChooseViewModel>()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<GoodsOrderPopupProductChooseViewModel>()

        // The launcher is remembered in this composition, and each scan result goes to
        // actionToScanner.
        val barcodeLauncher = AppRememberBarcode { barcodeResult ->
            print("Barcode: $barcodeResult")
            viewModel.actionToScanner(barcodeResult)
        }

        // Search and scan call ParameterUtil.Block.freeClick() before acting. The add action does
        // not call it, and it is the only one marked alwaysVisible. It passes the view model on to
        // ProductRegisterRoute.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_search,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.search_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    viewModel.showSearchBar()
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_barcode_scan,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.barcode_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    barcodeLauncher.launch(AppBarcode.getScanOptions())
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.add_icon_description),
                alwaysVisible = true ,
                onClick ={
                    ProductRegisterRoute.navigate(appState,viewModel = viewModel)
                }
            ),
        )
    }
}
