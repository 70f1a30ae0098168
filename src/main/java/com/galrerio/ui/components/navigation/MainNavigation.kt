/*
 * Registers the five bottom-bar destinations in the graph through addRoute. NavBarOptionObject
 * lists the same five for the bar, in a different order with Clients third.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.addRoute

fun NavGraphBuilder.addMainNavigationGraph(
    appState: AppState
) {
    // MAIN NAVIGATION
    addRoute(appState, route = NavMainBottomRoutes.Products)
    addRoute(appState, route = NavMainBottomRoutes.Sales)
    addRoute(appState, route = NavMainBottomRoutes.Reports)
    addRoute(appState, route = NavMainBottomRoutes.Menu)
    addRoute(appState, route = NavMainBottomRoutes.Clients)
}
