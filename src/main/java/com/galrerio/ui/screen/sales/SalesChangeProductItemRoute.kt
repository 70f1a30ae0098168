/*
 * Registers the navigation destination for editing one product line of a sale. navigate stores the
 * sale-product parameters as a complex object under SALES_PRODUCT_ARG, then opens the route.
 * GetContent renders ProductSalesScreen with a ProductSalesViewModel. getActions builds the top
 * bar from that view model's state: a single options icon when the sale is closed, otherwise a
 * collapsible menu. That menu's entries depend on whether the product's type is a service.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductSalesViewModel
import com.galrerio.ui.viewmodels.SalesProductParameters

object SalesChangeProductItemRoute: Routable {
    override val route: String
        get() = "sale/product/item/detail"
    override val title: Int
        get() = R.string.products

    const val RESULT_DELETED_ITEM = "result_deleted_item"

    /**
     * Key for the parameters object; navigate writes it with sendComplexObject, and whatever reads
     * the object must use the same string.
     */
    const val SALES_PRODUCT_ARG = "sales_product_arg"

    fun navigate(appState: AppState, salesProductParameters: SalesProductParameters?) {
        // Plain let, not ?.let, so this block also runs when the parameters are null: null is sent
        // under the key and navigation still happens.
        salesProductParameters.let {
            // Sent before navigate so the object is already stored when the route opens.
            appState.sendComplexObject(SALES_PRODUCT_ARG, it)
            appState.navigate(route = route)
        }
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack ties the view model to this back stack entry, so it lives as long as
        // that entry rather than a single composition.
        val productSalesViewModel   = hiltViewModel<ProductSalesViewModel>(navStack)

        ProductSalesScreen(
            appState = appState,
            viewModel = productSalesViewModel
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No owner is passed, so hiltViewModel resolves against the current composition's
        // ViewModelStoreOwner, not explicitly the navStack used in GetContent.
        val viewModel   = hiltViewModel<ProductSalesViewModel>()

        // A closed sale gets only the vertical-menu icon, which calls openOptions; the editing
        // menu below is never offered.
        return if (viewModel.isSalesClosed()) {
            listOf(
                TopBarAction(
                    icon = R.drawable.ic_vertical_menu
                ) { viewModel.openOptions() }
            )
        } else {
            val product = viewModel.product

            // Missing product or type yields id 0 through orZero; if findByID then returns null,
            // isService also becomes 0, so the item is treated as a non-service. Example: product
            // null gives findByID(0), then 0 == 1 is false, and the full menu is used.
            val typeProduct = TypeProduct.findByID(product?.type?.id.orZero())
            val isService = typeProduct?.isService.orZero() == 1

            // In both branches active is always true, because the closed-sale case already
            // returned above.
            if (isService) {
                listOf(
                    TopBarAction(
                        collapsedOptions = getCollapsedOptionsForService(appState, viewModel),
                        isCollapsible = true,
                        active = !viewModel.isSalesClosed(),
                    )
                )
            } else {
                listOf(
                    TopBarAction(
                        collapsedOptions = getCollapsedOptions(appState, viewModel),
                        isCollapsible = true,
                        active = !viewModel.isSalesClosed(),
                    )
                )
            }
        }
    }

    @Composable
    private fun getCollapsedOptions(state: AppState, viewModel: ProductSalesViewModel): List<TopBarAction> {
        // List order is the menu order. Delete is last and marked DANGER; it and add-stock are the
        // only options that receive the AppState.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_inventory_close,
                label = stringResource(R.string.add_stock)
            ) { viewModel.openOptionsAddStock(state) },
            TopBarAction(
                icon = R.drawable.icon_refresh_bar,
                label = stringResource(R.string.change_price)
            ) { viewModel.openOptionChangePrice() },
            TopBarAction(
                icon = R.drawable.ic_payments_money,
                label = stringResource(R.string.add_value_to_price)
            ) { viewModel.openOptionsAddValue() },
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                label = stringResource(R.string.add_x_to_price)
            ) { viewModel.openOptionsAddPercent() },
            TopBarAction(
                icon = R.drawable.ic_price_discount_48,
                label = stringResource(R.string.value_discount)
            ) { viewModel.openOptionsDiscountValue() },
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                label = stringResource(R.string.percent_discount)
            ) { viewModel.openOptionsDiscountPercent() },
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                label = stringResource(R.string.delete_item),
                typeOfButton = TypeOfBottomAction.DANGER
            ) { viewModel.openOptionsDeleteItem(state) }
        )
    }

    @Composable
    private fun getCollapsedOptionsForService(state: AppState, viewModel: ProductSalesViewModel): List<TopBarAction> {
        // Same entries as getCollapsedOptions except the add-stock option, which services never
        // show.
        return listOf(
            TopBarAction(
                icon = R.drawable.icon_refresh_bar,
                label = stringResource(R.string.change_price)
            ) { viewModel.openOptionChangePrice() },
            TopBarAction(
                icon = R.drawable.ic_payments_money,
                label = stringResource(R.string.add_value_to_price)
            ) { viewModel.openOptionsAddValue() },
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                label = stringResource(R.string.add_x_to_price)
            ) { viewModel.openOptionsAddPercent() },
            TopBarAction(
                icon = R.drawable.ic_price_discount_48,
                label = stringResource(R.string.value_discount)
            ) { viewModel.openOptionsDiscountValue() },
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                label = stringResource(R.string.percent_discount)
            ) { viewModel.openOptionsDiscountPercent() },
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                label = stringResource(R.string.delete_item),
                typeOfButton = TypeOfBottomAction.DANGER
            ) { viewModel.openOptionsDeleteItem(state) }
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Resolved the same way as in getActions, from the composition's current owner.
        val viewModel   = hiltViewModel<ProductSalesViewModel>()
        return viewModel
    }
}
