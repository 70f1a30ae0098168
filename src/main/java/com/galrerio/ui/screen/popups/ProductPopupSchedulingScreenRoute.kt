/*
 * Registers a popup route for choosing products to schedule, plus the top-bar actions shown with
 * it. navigate hands the product list, sale parameters and category list to AppState under three
 * key constants and then navigates to route. GetContent builds the screen with a view model tied
 * to the back-stack entry.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PopupProductChooseForSchedulingViewModel
import com.galrerio.ui.viewmodels.ShSalesProductParameters
import com.galrerio.util.ParameterUtil

object ProductPopupSchedulingScreenRoute : Routable {

    /**
     * Each object passed to sendComplexObject has its own key, so the three objects sent by
     * navigate never share a key.
     */
    val CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG = "choose_prod_list_for_sale_arg"
    val SALES_PRODUCT_FROM_SALE_ARG = "sales_product_from_sale_arg"
    val SALES_PRODUCT_CATEGORY_ARG = "sales_product_category_arg"

    override val route: String
        get() = "popup/products/add/to/scheduling"

    fun navigate(
        appState: AppState,
        productList: List<Product>?,
        salesProductParameters: ShSalesProductParameters,
        listCategory: List<ShSalesProductCategory>? = null
    ) {
        // The nullable product list is wrapped in ListProductParameter rather than sent directly,
        // even when productList is null.
        val product = ListProductParameter(
            productList = productList
        )
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG, product)
        appState.sendComplexObject(SALES_PRODUCT_FROM_SALE_ARG, salesProductParameters)
        // listCategory defaults to null and is still passed to sendComplexObject in that case,
        // before navigation runs last.
        appState.sendComplexObject(SALES_PRODUCT_CATEGORY_ARG, listCategory)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back-stack entry rather than to the
        // current composition owner.
        val viewModel = hiltViewModel<PopupProductChooseForSchedulingViewModel>(navStack)
        ProductPopupSchedulingScreen(
            appState, viewModel
        )
    }

    override val title: Int
        get() = R.string.products

    /**
     * With no owner argument, hiltViewModel resolves from the current LocalViewModelStoreOwner.
     */
    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<PopupProductChooseForSchedulingViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<PopupProductChooseForSchedulingViewModel>()
        // The scan result goes to actionToScanner along with appState.
        val launcher = AppRememberBarcode { result ->
            viewModel.actionToScanner(appState, result)
        }
        // The order is search, scan, add; only the add action is hidden on a search-bar click, and
        // it does not call freeClick.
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
                    launcher.launch(AppBarcode.getScanOptions())
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.add_icon_description),
                onClick = {
                    ProductRegisterRoute.navigate(appState, viewModel = viewModel)
                },
                hideOnSearchBarClick = true
            )
        )
    }

}
