/*
 * Registers the startup flow's three routes (splash, store-name entry and terms acceptance) into
 * the navigation graph through addRoute with the shared AppState.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.addRoute

fun NavGraphBuilder.addInitialNavigationGraph(appState: AppState) {
    addRoute(appState, route = NavInitialRoutes.SplashController)
    addRoute(appState, route = NavInitialRoutes.NameStoreController)
    addRoute(appState, route = NavInitialRoutes.TermsOfUseAccept)
}
