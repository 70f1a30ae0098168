/*
 * Registers this screen under a fixed route for navigation. navigate first hands the store to
 * appState under TYPE_SALE_STORE_ARG and then opens the route, so the argument is already sent
 * when the screen starts. GetContent gets the screen's view model from Hilt and renders
 * TypeSaleController.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.TypeSaleViewModel

object TypeSaleControllerRoute: Routable {
    const val TYPE_SALE_STORE_ARG = "type_sale_store_arg"

    /**
     * A null store is passed on unchanged under the same key.
     */
    fun navigate(appState: AppState, store: Store?){
        appState.sendComplexObject(TYPE_SALE_STORE_ARG, store)
        appState.navigate(route)
    }

    override val route: String get() = "type/sale/controller"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is scoped to the current view-model store owner, so from the same back
        // stack entry this and getViewModel return one instance.
        val viewModel = hiltViewModel<TypeSaleViewModel>()
        TypeSaleController(appState = appState, viewModel = viewModel)
    }

    override val title: Int get() {
        return R.string.store_controller_title
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<TypeSaleViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The screen adds no top-bar actions.
        return emptyList<TopBarAction>()
    }
}
