/*
 * Defines the navigation route for a single product item within a budget. GetContent builds the
 * screen with a ViewModel tied to the back stack entry, and title, getActions and route supply the
 * rest of what Routable needs. navigate stores the item's parameters in appState under
 * SALES_PRODUCT_ARG, then moves to route. The top bar shows one menu action when sales are closed.
 * Otherwise it shows a collapsed list of price, discount and delete options, with add-stock
 * included only for non-service products.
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
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductBudgetViewModel
import com.galrerio.ui.viewmodels.ShSalesProductParameters

object ProductBudgetScreenRoute : Routable {
    /**
     * Key under which navigate stores the ShSalesProductParameters before navigating.
     */
    const val SALES_PRODUCT_ARG = "sales_product_arg"
    const val RESULT_DELETED_ITEM = "result_deleted_item"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the ViewModel to this back stack entry, so it lives as long as
        // that entry does.
        val viewModel = hiltViewModel<ProductBudgetViewModel>(navStack)
        ProductBudgetScreen(
            appState,
            viewModel
        )
    }

    /**
     * Returns a string resource id, not text.
     */
    override val title: Int get() {
        return R.string.products
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // With no owner given, the ViewModel comes from the current composition's default owner,
        // which is not necessarily the navStack entry used in GetContent.
        val viewModel = hiltViewModel<ProductBudgetViewModel>()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ProductBudgetViewModel>()
        // When sales are closed, the whole top bar collapses to a single menu icon that opens the
        // ViewModel's options.
        val action = if (viewModel.isSalesClosed()) {
            TopBarAction(
                icon = R.drawable.ic_vertical_menu,
                onClick = {
                    viewModel.openOptions(appState)
                })
        } else {
            // A missing product or type falls back to id 0 before the lookup.
            val invokeType = viewModel.product?.type?.id ?: 0
            // Services have no stock, so they get a reduced option list
            val isService = TypeProduct.findByID(invokeType)?.isService.orZero() == 1
            TopBarAction(
                collapseOption = if (isService) {
                    getCollapsedOptionsForService(appState, viewModel)
                } else {
                    getCollapsedOptions(appState, viewModel)
                },
                isCollapsed = true,
                enabled = !viewModel.isSalesClosed()
            )
        }
        // Exactly one top bar action is returned in both branches.
        return listOf(action)
    }

    /**
     * Seven options in display order: add-stock comes first and delete comes last. Delete is
     * marked DANGER so it is styled apart from the others.
     */
    @Composable
    private fun getCollapsedOptions(
        appState: AppState,
        viewModel: ProductBudgetViewModel
    ): List<TopBarAction> {
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_inventory_close,
                description = stringResource(id = R.string.add_stock),
                onClick = { viewModel.openOptionsAddStock(appState) }
            ),
            TopBarAction(
                icon = R.drawable.icon_refresh_bar,
                description = stringResource(id = R.string.change_price),
                onClick = { viewModel.openOptionChangePrice() }
            ),
            TopBarAction(
                icon = R.drawable.ic_payments_money,
                description = stringResource(id = R.string.add_value_to_price),
                onClick = { viewModel.openOptionsAddValue() }
            ),
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                description = stringResource(id = R.string.add_x_to_price),
                onClick = { viewModel.openOptionsAddPercent() }
            ),
            TopBarAction(
                icon = R.drawable.ic_price_discount_48,
                description = stringResource(id = R.string.value_discount),
                onClick = { viewModel.openOptionsDiscountValue() }
            ),
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                description = stringResource(id = R.string.percent_discount),
                onClick = { viewModel.openOptionsDiscountPercent() }
            ),
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                description = stringResource(id = R.string.delete_item),
                typeAction = TypeOfBottomAction.DANGER,
                onClick = { viewModel.openOptionsDeleteItem(appState) }
            )
        )
    }

    /**
     * Same entries and order as getCollapsedOptions, minus add-stock, giving six options. Changes
     * to shared entries must be made in both lists.
     */
    @Composable
    private fun getCollapsedOptionsForService(
        appState: AppState,
        viewModel: ProductBudgetViewModel
    ): List<TopBarAction> {
        return listOf(
            TopBarAction(
                icon = R.drawable.icon_refresh_bar,
                description = stringResource(id = R.string.change_price),
                onClick = { viewModel.openOptionChangePrice() }
            ),
            TopBarAction(
                icon = R.drawable.ic_payments_money,
                description = stringResource(id = R.string.add_value_to_price),
                onClick = { viewModel.openOptionsAddValue() }
            ),
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                description = stringResource(id = R.string.add_x_to_price),
                onClick = { viewModel.openOptionsAddPercent() }
            ),
            TopBarAction(
                icon = R.drawable.ic_price_discount_48,
                description = stringResource(id = R.string.value_discount),
                onClick = { viewModel.openOptionsDiscountValue() }
            ),
            TopBarAction(
                icon = R.drawable.ic_percent_48,
                description = stringResource(id = R.string.percent_discount),
                onClick = { viewModel.openOptionsDiscountPercent() }
            ),
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                description = stringResource(id = R.string.delete_item),
                typeAction = TypeOfBottomAction.DANGER,
                onClick = { viewModel.openOptionsDeleteItem(appState) }
            )
        )
    }

    /**
     * The parameters are stored before navigating, so they are in place when the destination is
     * built.
     */
    fun navigate(appState: AppState, salesProductParameters : ShSalesProductParameters) {
        appState.sendComplexObject(SALES_PRODUCT_ARG, salesProductParameters)
        appState.apply {
            // Inside apply the nearest receiver is appState. The label makes sure this object's
            // route is used rather than any route member on AppState.
            navigate(this@ProductBudgetScreenRoute.route)
        }
    }

    /**
     * A fixed path, so every call to navigate targets the same destination regardless of the
     * parameters sent.
     */
    override val route: String get() {
        return "budget/product/item/detail"
    }
}
