/*
 * Supplies the bottom bar's five main routes as a new list on each call, ordered Products, Sales,
 * Clients, Reports, Menu.
 */
package com.galrerio.ui.components.navigation

object NavBarOptionObject {

    fun getNavBarOption(): List<NavMainBottomRoutes> {
        return listOf(
            NavMainBottomRoutes.Products,
            NavMainBottomRoutes.Sales,
            NavMainBottomRoutes.Clients,
            NavMainBottomRoutes.Reports,
            NavMainBottomRoutes.Menu
        )
    }
}
