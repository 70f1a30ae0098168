/*
 * Defines the fixed set of start-up screens (splash, terms acceptance and store registration) as
 * singleton routes that implement Routable. Each one supplies a route pattern, a title resource,
 * an optional view model, an empty list of top-bar actions and the composable drawn for a
 * back-stack entry. Only the terms route declares a navigation argument, which its GetContent
 * reads back from the entry's arguments bundle.
 */
package com.galrerio.ui.components.navigation

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.TermsOfUseAccept
import com.galrerio.ui.screen.splash.SplashScreen
import com.galrerio.ui.screen.storecontroller.NameStore
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.storecontroller.NameStoreViewModel

sealed class NavInitialRoutes(): Routable {

    object SplashController : NavInitialRoutes() {
        override val route: String
            get() = "store/splash"

        @Composable
        override fun getViewModel(): BaseViewModel? = null

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // No view model is supplied here, so getViewModel returns null and the screen receives
            // only appState.
            SplashScreen(appState)
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> = listOf()

        @get:StringRes
        override val title: Int
            get() = R.string.empty_string_state
    }

    object TermsOfUseAccept : NavInitialRoutes() {
        /**
         * This key must match the "{store}" placeholder in route and the name declared in
         * argumentList, or the value never reaches GetContent.
         */
        private const val STORE_NAME_ARG: String = "store"
        override val route: String get() = "store/terms/{store}"
        /**
         * This is the prefix that callers append a store name to in order to build a concrete
         * route, e.g. "store/terms/" + "Shop" gives "store/terms/Shop".
         */
        const val routeNoArg: String  = "store/terms/"
        @Composable
        override fun getViewModel(): BaseViewModel? = null

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // A null arguments bundle passes null to the screen, while a missing key yields the ""
            // default.
            com.galrerio.ui.screen.TermsOfUseAccept(navStack.arguments?.getString(STORE_NAME_ARG, ""), appState)
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> = listOf()

        @get:StringRes
        override val title: Int
            get() = R.string.terms_controller_title

        override val argumentList: List<NamedNavArgument>
            get() {
                // The argument is declared as a string with no default value set.
                return listOf(navArgument(STORE_NAME_ARG){
                    type = NavType.StringType
                })
            }
    }

    object NameStoreController : NavInitialRoutes() {
        override val route: String
            get() = "store/register"
        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<NameStoreViewModel>()

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            NameStore(appState)
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> = listOf()

        @get:StringRes
        override val title: Int
            get() = R.string.store_controller_title
    }
}
