/*
 * Describes the screen for choosing the type of a new store. `navigate` hands the `Store` and
 * `TypeSellEnum` to `AppState.sendComplexObject` under two keys, then opens the route.
 * `GetContent` obtains a `TypeNewStoreViewModel` through Hilt and renders `TypeNewStore` with it.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.storecontroller.TypeNewStoreViewModel

object TypeNewStoreRoute: Routable {

    override val route = "register/new/store"
    override val title = R.string.store_controller_title

    /**
     * These keys are passed to `sendComplexObject` by `navigate`, because the route string has no
     * argument placeholders.
     */
    const val STORE_OBJECT_ARG = "store_object_arg"
    const val STORE_TYPE_ARG = "store_type_arg"

    fun navigate(appState: AppState, store: Store, typeSell: TypeSellEnum) {
        // Both objects are sent before `appState.navigate`, so they are handed over before the
        // destination opens.
        appState.sendComplexObject(STORE_OBJECT_ARG, store)
        appState.sendComplexObject(STORE_TYPE_ARG, typeSell)
        appState.navigate(route)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<TypeNewStoreViewModel>()

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val model = hiltViewModel<TypeNewStoreViewModel>()
        TypeNewStore(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()
}
