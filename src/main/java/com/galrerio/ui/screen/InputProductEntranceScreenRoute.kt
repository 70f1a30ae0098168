/*
 * Registers the product entrance input screen as a navigation route. It builds the screen with a
 * Hilt view model bound to the back stack entry and puts a delete action in the top bar. Its
 * navigate function hands over an InputProductEntranceParameter before switching route.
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
import com.galrerio.ui.viewmodels.InputProductEntranceViewModel

object InputProductEntranceScreenRoute : Routable {
    const val PRODUCT_ARG = "product_arg"

    override val route: String get() = "product/item/entrance"

    override val title: Int get() = R.string.item

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this destination's back stack entry.
        val viewModel = hiltViewModel<InputProductEntranceViewModel>(navStack)
        InputProductEntranceScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<InputProductEntranceViewModel>()

    fun navigate(
        appState: AppState,
        inputProductEntranceParameter: InputProductEntranceParameter
    ) {
        // The route string holds no arguments, so the parameter reaches the destination only
        // through the PRODUCT_ARG key, stored before navigating.
        appState.sendComplexObject(PRODUCT_ARG, inputProductEntranceParameter)
        appState.navigate(route = route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<InputProductEntranceViewModel>()
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = { viewModel.actionDelete() }
            ),
        )
    }
}
