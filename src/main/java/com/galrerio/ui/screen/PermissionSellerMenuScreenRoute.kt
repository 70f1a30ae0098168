/*
 * Registers the seller permission menu as a navigation destination at "users/settings/menu",
 * titled with the settings string resource, with no top bar actions and no view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object PermissionSellerMenuScreenRoute : Routable {
    override val route: String
        get() = "users/settings/menu"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The back stack entry is unused because the route string carries no arguments.
        PermissionSellerMenuScreen(appState)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun getViewModel(): BaseViewModel? = null
    override val title: Int
        get() = R.string.settings
}
