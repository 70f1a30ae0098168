/*
 * Registers ProductRegisterRoute into a navigation graph through the shared addRoute helper and
 * passes it the app state.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder

import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.addRoute
import com.galrerio.ui.screen.ProductRegisterRoute

fun NavGraphBuilder.addProductNavigation(appState: AppState) {
    addRoute(appState, ProductRegisterRoute)
}
