/*
 * Registers the seller permissions screen at "users/settings/seller/permissions". GetContent
 * resolves a PermissionSellerViewModel scoped to the back stack entry and hands it to
 * PermissionSellerScreen. The single top bar action is labelled with the save-option string and
 * calls savingTestingServer with appState. The title is R.string.seller_permission.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PermissionSellerViewModel

/**
 * Seller action permissions (PermissionSellerMenuScreen "registration"), at "users/settings/seller/permissions".
 */
object PermissionSellerScreenRoute : Routable {
    override val route: String
        get() = "users/settings/seller/permissions"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Scoped to navStack, so the view model lives as long as this destination stays on the
        // back stack.
        val viewModel = hiltViewModel<PermissionSellerViewModel>(navStack)
        PermissionSellerScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: PermissionSellerViewModel = hiltViewModel()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast matches what getViewModel returns. That instance is taken from the current view
        // model store owner rather than from navStack.
        val viewModel = getViewModel() as PermissionSellerViewModel
        // There is only one action; its click passes appState to the view model and does nothing
        // else here.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.savingTestingServer(appState) }
            )
        )
    }

    override val title: Int
        get() = R.string.seller_permission
}
