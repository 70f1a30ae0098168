/*
 * Registers the options screen with the navigation layer through Routable: a fixed route string,
 * the composable content, an empty list of top-bar actions, no view model and a title given as a
 * string resource id. navigate wraps appState.navigate with this route, so callers never repeat
 * the string.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object OptionsForSaleUsabilityScreenRoute : Routable {
    override val route: String
        get() = "config/settings/store/sales/options"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        OptionsForSaleUsabilityScreen(appState)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return emptyList()
    }

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    /**
     * A resource id (Int), not the title text itself.
     */
    override val title: Int get() = R.string.options

    fun navigate(appState: AppState) {
        appState.navigate(route)
    }
}
