/*
 * Registers the new instruction store screen under a fixed route, with a navigate helper that
 * pushes that route through AppState, an empty top-bar action list and a title resource.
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
import com.galrerio.ui.viewmodels.NewInstructionStoreViewModel

object NewInstructionStoreScreenRoute : Routable {
    override val route: String
        get() = "new/instruction/store/screen"

    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // navStack is not passed here, so the view model is scoped to the owner current in the
        // composition, the same lookup getViewModel uses.
        val viewModel: NewInstructionStoreViewModel = hiltViewModel()
        NewInstructionStoreScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<NewInstructionStoreViewModel>()
    override val title: Int
        get() = R.string.title
}
