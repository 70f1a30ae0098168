/*
 * Opens the single-item view for a lost product. navigate stores a ProductParameter in AppState
 * under PRODUCT_ARG, then navigates to a route with no path arguments. The screen therefore gets
 * its data from that stored object, not from the URL. The top bar offers one delete action.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductLostItemViewModel

object ProductLostItemScreenRoute: Routable {

    const val PRODUCT_ARG = "product_arg"

    /**
     * The parameter is handed to AppState before navigate is called, and this order is kept so the
     * object is stored ahead of the navigation.
     */
    fun navigate(appState: AppState, productParameter: ProductParameter) {
        appState.sendComplexObject(PRODUCT_ARG, productParameter)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // hiltViewModel is called without navStack here, using the same default owner lookup as
        // getActions and getViewModel.
        ProductLostItemScreen(
            appState = appState,
            viewModel = hiltViewModel()
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ProductLostItemViewModel>()
        // Unlike the stock-removal route, this delete action has no visibility condition and calls
        // actionDelete directly.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.actionDelete()
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ProductLostItemViewModel>()
    }

    override val title: Int
        get() = R.string.item

    override val route: String
        get() = "product/item/stock"

}
