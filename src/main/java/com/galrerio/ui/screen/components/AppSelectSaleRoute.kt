/*
 * Declares the sale-selection screen as a navigation destination with an empty top bar. GetContent
 * builds an AppSelectSaleViewModel scoped to the given back stack entry and passes it to
 * AppSelectSale.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.AppSelectSaleViewModel

object AppSelectSaleRoute : Routable {

    const val APP_SELECT_SALE_RESULT = "app_select_sale_result"

    const val APP_SELECT_SALE_PARAMETERS_ARG = "app_select_sale_parameters_arg"

    override val route: String
        get() = "menu/reports/sales/payment/select/sale"

    override val title: Int
        get() = R.string.sales


    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack makes that back stack entry the view model's owner, so the instance
        // lives as long as the entry and gets a SavedStateHandle from it.
        val viewModel: AppSelectSaleViewModel = hiltViewModel(navStack)
        AppSelectSale(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<AppSelectSaleViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // An empty list leaves the top bar without action buttons.
        return listOf<TopBarAction>()
    }

}
