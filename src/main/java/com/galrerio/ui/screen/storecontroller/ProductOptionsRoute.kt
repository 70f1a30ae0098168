/*
 * Registers the product options screen for navigation: its path, its title string resource, its
 * content and a single save action for the top bar. GetContent gets its OptionProductViewModel
 * scoped to the back stack entry, while the save action gets one through getViewModel.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.OptionProductViewModel

/**
 * Product options (Store settings), at "store/settings/products".
 */
object ProductOptionsRoute : Routable {
    override val route: String
        get() = "store/settings/products"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack makes this destination's back stack entry the owner of the view model.
        val viewModel = hiltViewModel<OptionProductViewModel>(navStack)
        ProductOptionsScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: OptionProductViewModel = hiltViewModel()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast always holds, since getViewModel here returns an OptionProductViewModel.
        // Tapping save calls savingTestingServer with the current app state.
        val viewModel = getViewModel() as OptionProductViewModel
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.savingTestingServer(appState) }
            )
        )
    }

    override val title: Int
        get() = R.string.store_settings_products
}
