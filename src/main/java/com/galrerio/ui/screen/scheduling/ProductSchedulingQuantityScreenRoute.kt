/*
 * Registers the navigation route for a scheduled-sale product detail screen and supplies its view
 * model, content and top-bar actions. Callers enter through navigate, which stores the
 * ShSalesProductParameters on the AppState under SALES_PRODUCT_ARG and then navigates to the
 * route. GetContent binds a ProductShSaleViewModel to the back-stack entry and hands it to
 * ProductSchedulingQuantityScreen. getActions builds the toolbar from a ProductShSaleViewModel: a
 * single menu icon once the sale is closed, otherwise a collapsible menu whose entries depend on
 * whether the product's type is a service.
 */
package com.galrerio.ui.screen.scheduling

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductShSaleViewModel
import com.galrerio.ui.viewmodels.ShSalesProductParameters

object ProductSchedulingQuantityScreenRoute : Routable {

    override val route: String = "scheduling/product/item/detail"
    override val title: Int = R.string.products

    const val SALES_PRODUCT_ARG = "sales_product_arg"
    const val RESULT_DELETED_ITEM = "result_deleted_item"
    /**
     * The parameters may be null. They are sent under SALES_PRODUCT_ARG first and navigation
     * happens second, so the object is already stored when the route is pushed.
     */
    fun navigate(appState: AppState, salesProductParameters: ShSalesProductParameters?) {
        appState.sendComplexObject(SALES_PRODUCT_ARG, salesProductParameters)
        appState.navigate(route)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ProductShSaleViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back-stack entry. getViewModel and
        // getActions instead call hiltViewModel with the default owner.
        val model = hiltViewModel<ProductShSaleViewModel>(navStack)
        ProductSchedulingQuantityScreen(
            appState = appState,
            viewModel = model
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model = hiltViewModel<ProductShSaleViewModel>()
        // Every branch yields exactly one TopBarAction, so the returned list always has one
        // element.
        return listOf(
            if (model.isSalesClosed()) {
                TopBarAction(
                    icon = R.drawable.ic_vertical_menu,
                    onClick = {
                        model.openOptions(appState)
                    }
                )
            } else {
                // A missing product, type or id becomes 0 through orZero before the lookup, and
                // the result of findByID is treated as nullable.
                val productType = TypeProduct.findByID(model.product?.type?.id.orZero())
                // A null productType and a null isService both collapse to 0, so the product gets
                // the non-service menu. Only an isService value of 1 selects the service menu.
                if (productType?.isService.orZero() == 1) {
                    TopBarAction(
                        alwaysVisible = true,
                        displayOptionsAction = !model.isSalesClosed(),
                        collapseOption = getCollapsedOptionsForService(appState, model)
                    )
                } else {
                    TopBarAction(
                        alwaysVisible = true,
                        displayOptionsAction = !model.isSalesClosed(),
                        collapseOption = getCollapsedOptions(
                            appState,
                            model = model
                        )
                    )
                }
            }
        )
    }

    @Composable
    private fun getCollapsedOptions(
        state: AppState,
        model: ProductShSaleViewModel
    ): List<TopBarAction> {
        return listOf(
            TopBarAction(
                description = stringResource(R.string.add_stock),
                onClick = {
                    model.openOptionsAddStock(state)
                }
            ),
            TopBarAction(
                description = stringResource(R.string.change_price),
                onClick = {
                    model.openOptionChangePrice()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.add_value_to_price),
                onClick = {
                    model.openOptionsAddValue()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.add_x_to_price),
                onClick = {
                    model.openOptionsAddPercent()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.value_discount),
                onClick = {
                    model.openOptionsDiscountValue()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.percent_discount),
                onClick = {
                    model.openOptionsDiscountPercent()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.delete_item),
                onClick = {
                    model.openOptionsDeleteItem(state)
                }
            )
        )
    }

    /**
     * Holds the same entries as getCollapsedOptions minus add stock, six in all, in the same
     * order. Any edit to an entry the two lists share must be repeated in both.
     */
    @Composable
    private fun getCollapsedOptionsForService(
        state: AppState,
        model: ProductShSaleViewModel
    ): List<TopBarAction> {
        return listOf(
            TopBarAction(
                description = stringResource(R.string.change_price),
                onClick = {
                    model.openOptionChangePrice()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.add_value_to_price),
                onClick = {
                    model.openOptionsAddValue()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.add_x_to_price),
                onClick = {
                    model.openOptionsAddPercent()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.value_discount),
                onClick = {
                    model.openOptionsDiscountValue()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.percent_discount),
                onClick = {
                    model.openOptionsDiscountPercent()
                }
            ),
            TopBarAction(
                description = stringResource(R.string.delete_item),
                onClick = {
                    model.openOptionsDeleteItem(state)
                }
            )
        )
    }
}
