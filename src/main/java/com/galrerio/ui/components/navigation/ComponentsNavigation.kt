/*
 * Registers the component example screens into the navigation graph through addRoute, one call per
 * route object, each tied to the shared AppState.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.addRoute
import com.galrerio.ui.screen.components.OneChoiceScreenRoute

fun NavGraphBuilder.addComponentsNavigation(appState: AppState) {

    addRoute(appState, route = OneChoiceScreenRoute)
    addRoute(appState, route = NavComponentsRoutes.SimpleListExample)
    addRoute(appState, route = NavContactExampleRoute.ContactExample)
    addRoute(appState, route = NavCountryCodePickerRoute.CountryCodePickerRoute)
}
