/*
 * Describes the navigation destination for changing a product's category: it builds the screen
 * content, the top-bar save action and the view model lookup, and offers a navigate helper. A
 * caller hands over the product through navigate, which stores it in AppState before switching to
 * this route.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ChangeCategoryViewModel

object ChangeCategoryScreenRoute : Routable {
    override val title = R.string.change_category
    /**
     * The route string has no argument placeholder, so the product reaches the screen only through
     * the PRODUCT_ARG key.
     */
    override val route: String = "change/product/category"
    const val PRODUCT_ARG = "product_arg"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The view model is scoped to this back-stack entry, so it lives as long as the entry
        // does.
        val ctViewModel : ChangeCategoryViewModel = hiltViewModel(navStack)
        ChangeCategoryScreen(appState, ctViewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {// saving
        // Fails with IllegalArgumentException if composed where no ViewModelStoreOwner is
        // provided.
        val vmOwner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val pViewModel : ChangeCategoryViewModel = hiltViewModel(vmOwner)
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { pViewModel.savingTestingServer(appState) }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val vmOwner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        return hiltViewModel<ChangeCategoryViewModel>(vmOwner)
    }

    fun navigate(appState: AppState, product: Product) {
        appState.sendComplexObject(PRODUCT_ARG, product)
        appState.navigate(route)
    }
}
