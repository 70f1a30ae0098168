/*
 * Registers a navigation destination for a contact phone list example at a fixed route with no
 * arguments. It supplies no view model and one "OK" action for the top bar. Its content hands the
 * shared AppState to ContactPhoneListExample.
 */
package com.galrerio.ui.components.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.components.ContactPhoneListExample
import com.galrerio.ui.viewmodels.BaseViewModel

interface NavContactExampleRoute : Routable{

    object ContactExample : NavContactExampleRoute {
        override val route: String = "components/example/contact/list"
        override val title: Int
            get() = R.string.warning

        @Composable
        override fun getViewModel(): BaseViewModel? = null

        /**
         * The top bar gets exactly one action, with the check icon and the fixed text "OK".
         */
        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> =
            listOf(TopBarAction(icon = R.drawable.ic_check, text = "OK"))


        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            ContactPhoneListExample(
                appState = appState
            )
        }
    }
}
