/*
 * Registers the fees and taxes settings screen: route path, title resource, screen content and a
 * save button for the top bar. The screen receives a TaxOptionsViewModel owned by the navigation
 * back stack entry. The save action reaches its view model through getViewModel.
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
import com.galrerio.ui.viewmodels.TaxOptionsViewModel

/**
 * Fees and taxes settings (Store settings), at "store/settings/fee/and/taxes".
 */
object TaxesAndFeeSettingsRoute : Routable {
    override val route: String
        get() = "store/settings/fee/and/taxes"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Owned by navStack, the view model lives as long as this destination stays on the back
        // stack.
        val viewModel = hiltViewModel<TaxOptionsViewModel>(navStack)
        TaxesAndFeeSettingsScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: TaxOptionsViewModel = hiltViewModel()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast matches what getViewModel returns here. The single action, labelled with the
        // save-option string, calls savingTestingServer.
        val viewModel = getViewModel() as TaxOptionsViewModel
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.savingTestingServer(appState) }
            )
        )
    }

    override val title: Int
        get() = R.string.store_settings_fee_and_taxes
}
