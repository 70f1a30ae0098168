/*
 * Registers the product popup used to pick products for a sale. navigate wraps the product list in
 * a ListProductParameter. It passes that object, the sale parameters and the optional categories
 * to AppState under three separate keys, and then it opens the route. GetContent renders
 * ProductPopupSaleScreen with a PopupProductChooseForSaleViewModel tied to the back stack entry.
 * getActions supplies search, barcode-scan and add buttons wired to that view model or to
 * ProductRegisterRoute.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.model.Product
import com.galrerio.model.SalesProductCategory
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PopupProductChooseForSaleViewModel
import com.galrerio.ui.viewmodels.SalesProductParameters
import com.galrerio.util.ParameterUtil

/**
 * This class is used to navigate to ProductPopupSaleScreen
 */
object ProductPopupSaleScreenRoute : Routable {

    /**
     * Route string given to appState.navigate; it is a different string from the goods-receipt
     * popup's route.
     */
    override val route get() = "popup/products/add/to/sale"
    override val title get() = R.string.products

    /**
     * Keys for the three objects navigate stores in AppState: the wrapped product list, the
     * SalesProductParameters and the category list.
     */
    val CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG get() = "choose_prod_list_for_sale_arg"
    val SALES_PRODUCT_FROM_SALE_ARG get() = "sales_product_from_sale_arg"
    val SALES_PRODUCT_CATEGORY_ARG get() = "sales_product_category_arg"


    /**
     * To navigate to the products popup of a sale with the given products, sale parameters and categories
     */
    fun navigate(
        appState: AppState,
        productList: List<Product>?,
        salesProductParameters: SalesProductParameters,
        listCategory: List<SalesProductCategory>? = null
    ) {
        // Only productList is set on ListProductParameter here, and a null list is passed through
        // as null.
        val parameter = ListProductParameter(productList = productList)
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_FOR_SALE_ARG, parameter)
        appState.sendComplexObject(SALES_PRODUCT_FROM_SALE_ARG, salesProductParameters)
        // listCategory defaults to null and is still sent under its key when it is null.
        appState.sendComplexObject(SALES_PRODUCT_CATEGORY_ARG, listCategory)
        // All three objects are handed over before navigating, so they are in place when the route
        // opens.
        appState.navigate(route)
    }

    /**
     * To get the PopupProductChooseForSaleViewModel
     */
    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<PopupProductChooseForSaleViewModel>()

    /**
     * The composable content for ProductPopupSaleScreen
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The view model is looked up for this popup's back stack entry.
        val viewModel = hiltViewModel<PopupProductChooseForSaleViewModel>(navStack)
        ProductPopupSaleScreen(appState, viewModel)
    }

    /**
     * To get the top bar actions of ProductPopupSaleScreen
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No owner is passed here, so hiltViewModel uses the default owner of the current
        // composition rather than navStack.
        val viewModel: PopupProductChooseForSaleViewModel = hiltViewModel()

        val goToDetailProductCallback = ({ ProductRegisterRoute.navigate(appState, viewModel = viewModel) })

        // Unlike the goods-receipt popup, the scan launcher passes appState to actionToScanner
        // along with each barcode string.
        val scanResult = AppRememberBarcode { barcodeAsString ->
            viewModel.actionToScanner(appState, barcodeAsString)
        }

        // Search and scan call ParameterUtil.Block.freeClick() first, while the add button is
        // marked isActive and opens ProductRegisterRoute with this view model.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_search,
                iconType = IconTypeEnum.VECTOR,
                contentDescription = stringResource(R.string.search_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    viewModel.showSearchBar()
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_barcode_scan,
                iconType = IconTypeEnum.VECTOR,
                contentDescription = stringResource(R.string.barcode_icon_description),
                onClick = {
                    ParameterUtil.Block.freeClick()
                    scanResult.launch(AppBarcode.getScanOptions())
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                contentDescription = stringResource(R.string.add_icon_description),
                isActive = true,
                onClick = goToDetailProductCallback
            ),
        )
    }
}
