/*
 * Shows a client's purchase result through PurchasesClientResultVieModel, which GetContent obtains
 * itself, while getViewModel returns null. navigate stores the purchase in AppState under
 * PURCHASES_ITEM_ARG and then opens the route. The key is public, unlike in the products route, so
 * code outside this object can read it; GetContent here never reads it.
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
import com.galrerio.ui.viewmodels.PuchasesClientResult
import com.galrerio.ui.viewmodels.PurchasesClientResultVieModel

object PuchasesClientResultScreenRoute : Routable {

    override val route: String get() = "client/purchases/result"

    override val title: Int get() = R.string.purchases

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The view model is resolved from Hilt inside GetContent and passed to the screen with
        // appState.
        val viewModel: PurchasesClientResultVieModel = hiltViewModel()
        PuchasesClientResultScreen(appState, viewModel)

    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    /**
     * Storing before navigating makes the purchase available under the key by the time the
     * destination composes.
     */
    fun navigate(appState: AppState, purchases: PuchasesClientResult) {
        appState.sendComplexObject(PURCHASES_ITEM_ARG, purchases)
        appState.navigate(route)
    }

    /**
     * Public constant, so other code can use the same key that navigate writes.
     */
    const val PURCHASES_ITEM_ARG = "purchases_item_arg"
}
