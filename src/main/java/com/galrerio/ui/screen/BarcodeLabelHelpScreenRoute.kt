/*
 * Registers the barcode help screen as a static destination. It has no view model and no top-bar
 * actions, and its body only shows BarcodeLabelHelpScreen.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object BarcodeLabelHelpScreenRoute : Routable {
    override val route: String
        get() = "menu/barcode/help"
    override val title: Int
        get() = R.string.help

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        BarcodeLabelHelpScreen(appState = appState)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // An empty list leaves the top bar with only its title.
        return listOf()
    }
}
