/*
 * Registers the goods-receipts list screen as a Routable. It supplies the title resource and route
 * string, builds the screen with a Hilt-provided ListEntrancePrViewModel, and adds a top-bar add
 * action that opens GoodsReceiptEditScreenRoute.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListEntrancePrViewModel

object GoodsReceiptScreenRoute : Routable {
    override val title: Int
        get() = R.string.goods_receipts

    override val route: String
        get() = "menu/good/receipts"

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Throws IllegalStateException if no owner is in composition. The view model here is
        // scoped to that owner, not to the back-stack entry that GetContent uses.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel = hiltViewModel<ListEntrancePrViewModel>(viewModelStoreOwner)
        return viewModel
    }


    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to navStack, so the view model lives as long as this back-stack entry.
        val viewModel = hiltViewModel<ListEntrancePrViewModel>(navStack)
        GoodsReceiptScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Keyed on appState, so the same click lambda is reused across recompositions until
        // appState changes.
        val clickMenu = remember(appState) {
            {
                GoodsReceiptEditScreenRoute.navigate(appState, null, false)
            }
        }
        return listOf(
            TopBarAction(R.drawable.ic_add, onClick = clickMenu)
        )
    }
}
