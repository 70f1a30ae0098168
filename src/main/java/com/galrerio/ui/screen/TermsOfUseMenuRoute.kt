/*
 * Registers the read-only terms screen under "menu/terms/of/use" with its title resource.
 * GetContent ignores both the app state and the back-stack entry. The screen supplies an empty
 * top-bar action list and returns null for its view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object TermsOfUseMenuRoute: Routable {
    override val route = "menu/terms/of/use"
    override val title = R.string.terms_controller_title

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) = TermsOfUseMenu()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun getViewModel(): BaseViewModel?=null
}
