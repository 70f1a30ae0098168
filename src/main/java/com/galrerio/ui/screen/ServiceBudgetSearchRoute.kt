/*
 * Registers the service budget search screen with the app's navigation by supplying its route,
 * title, top bar actions and content. Calling navigate pushes the route through AppState. When
 * that destination is shown, GetContent obtains a Hilt-provided BaseViewModel and hands it to
 * ServiceBudgetSearch.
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

object ServiceBudgetSearchRoute : Routable {
    override val route: String
        get() = "service/budget/search/screen"

    @Composable
    override fun getViewModel(): BaseViewModel? {
        // No view model is exposed at the route level; the screen's model is created inside
        // GetContent.
        return null
    }

    fun navigate(appState: AppState) {
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel scopes the instance to the current back stack entry, so it lasts as long
        // as this destination.
        val baseViewModel: BaseViewModel = hiltViewModel()

        ServiceBudgetSearch(appState, baseViewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The two icons appear in the top bar in this order.
        return listOf(
            TopBarAction(icon = R.drawable.ic_file_pdf_box, onClick = {}),
            TopBarAction(icon = R.drawable.ic_square_edit_outline, onClick = {})
        )
    }

    override val title: Int
        get() = R.string.title
}
