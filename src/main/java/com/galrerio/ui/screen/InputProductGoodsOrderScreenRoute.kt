/*
 * Registers the goods order input screen as a navigation route. Its navigate function takes a
 * ProductGoodsOrderParameter. The top bar's trash action only sets the view model's delete dialog
 * flag instead of deleting at once.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.InputProductGoodsOrderViewModel
import com.galrerio.ui.viewmodels.ProductGoodsOrderParameter

object InputProductGoodsOrderScreenRoute : Routable {
    /**
     * Same key text as InputProductEntranceScreenRoute.PRODUCT_ARG, so both routes hand over their
     * object under the same key.
     */
    const val PRODUCT_ARG = "product_arg"

    override val route: String get() = "product/item/goods/order"

    override val title: Int get() = R.string.item

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Unlike the entrance route, no navStack is passed, so the view model comes from the
        // default owner in the current composition.
        val viewModel = hiltViewModel<InputProductGoodsOrderViewModel>()
        InputProductGoodsOrderScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<InputProductGoodsOrderViewModel>()

    fun navigate(
        appState: AppState,
        productGoodsOrderParameter: ProductGoodsOrderParameter
    ) {
        // The parameter is stored under PRODUCT_ARG before the route changes, since the route
        // string itself carries no arguments.
        appState.sendComplexObject(PRODUCT_ARG, productGoodsOrderParameter)
        appState.navigate(route = route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<InputProductGoodsOrderViewModel>()
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = { viewModel.openDialogDeleteState.value = true }
            ),
        )
    }
}
