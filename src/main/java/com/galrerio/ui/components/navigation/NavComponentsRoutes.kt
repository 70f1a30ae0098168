/*
 * Declares the component example routes as a sealed interface of Routable objects.
 * SimpleListExample supplies its route string, screen content, title resource, no view model and a
 * single add action for the top bar.
 */
package com.galrerio.ui.components.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.components.SimpleListExample
import com.galrerio.ui.viewmodels.BaseViewModel

sealed interface NavComponentsRoutes : Routable {

    object SimpleListExample : NavComponentsRoutes {
        override val route: String
            get() = "just/example"

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Fully qualified so the call reaches the screen composable and not this object of the
            // same name.
            com.galrerio.ui.screen.components.SimpleListExample(appState)
        }

        override val title: Int
            get() = R.string.title_alert_option_validation

        @Composable
        override fun getViewModel(): BaseViewModel? {
            return null
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            return listOf(
                TopBarAction(R.drawable.ic_add, contentDescription = "Add", onActionClicked = {})
            )
        }
    }
}
