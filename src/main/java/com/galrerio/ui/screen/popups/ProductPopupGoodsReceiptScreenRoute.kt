/*
 * Registers the goods-receipt product popup as a navigation destination. navigate passes a
 * ListProductParameter to AppState under CHOOSE_PRODUCTS_LIST_ARG and then opens the route.
 * GetContent renders ProductPopupGoodsReceiptScreen with a PopupProductGoodsReceiptViewModel tied
 * to the back stack entry. getActions builds the top bar's search, barcode-scan and add buttons,
 * each wired to that view model or to ProductRegisterRoute.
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
import com.galrerio.ui.viewmodels.PopupProductGoodsReceiptViewModel
import com.galrerio.util.ParameterUtil

/**
 * This class is used to navigate to ProductPopupGoodsReceiptScreen
 */
object ProductPopupGoodsReceiptScreenRoute : Routable {

    /**
     * Route string given to appState.navigate; it is a different string from the sale popup's
     * route.
     */
    override val route get() = "popup/products/add/goods/receipt"
    override val title get() = R.string.products

    /**
     * Key under which navigate hands the ListProductParameter to AppState, so the same key is
     * needed to read it back.
     */
    val CHOOSE_PRODUCTS_LIST_ARG get() = "choose_prod_list"
    val CLOSE_WINDOWN_ARG get() = "close_windown_arg"

    /**
     * To navigate to the products popup with the given parameters
     */
    fun navigate(appState: AppState, parameters: ListProductParameter) {
        // The parameters are stored before navigate(route) is called, so they are already in place
        // when the destination opens.
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_ARG, parameters)
        appState.navigate(route)
    }

    /**
     * To get the PopupProductGoodsReceiptViewModel
     */
    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<PopupProductGoodsReceiptViewModel>()

    /**
     * The composable content for ProductPopupGoodsReceiptScreen
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack looks up the view model for this popup's back stack entry.
        val viewModel = hiltViewModel<PopupProductGoodsReceiptViewModel>(navStack)
        ProductPopupGoodsReceiptScreen(appState, viewModel)
    }

    /**
     * To get the top bar actions of ProductPopupGoodsReceiptScreen
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No owner is passed here, so hiltViewModel uses the default owner of the current
        // composition rather than navStack.
        val viewModel: PopupProductGoodsReceiptViewModel = hiltViewModel()

        // The add button opens product registration with this view model passed along.
        val goToDetailProductCallback = ({ ProductRegisterRoute.navigate(appState, viewModel = viewModel) })

        // Registers a scan launcher; each barcode it returns as a string goes to actionToScanner.
        val scanResult = AppRememberBarcode { barcodeAsString ->
            viewModel.actionToScanner(barcodeAsString)
        }

        // Search and scan call ParameterUtil.Block.freeClick() before acting, while the add button
        // is marked alwaysVisible and runs the callback directly.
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
                    scanResult.launch(AppBarcode.getScanOptions())
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.add_icon_description),
                alwaysVisible = true,
                onClick = goToDetailProductCallback
            ),
        )
    }
}
