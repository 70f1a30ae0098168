/*
 * Registers the screens reached from the menu into the navigation graph, with one addRoute call
 * each sharing the AppState. These are the status screen, the type and payment-type lists and
 * editors, the category list and editor, store settings, receipts, goods orders and product
 * inactivation. Some calls pass a nested object such as TypeListRoute.TypeList, while others pass
 * the route object itself.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.StatusScreenRoute
import com.galrerio.ui.components.addRoute
import com.galrerio.ui.screen.CategoryListRoute
import com.galrerio.ui.screen.EditCategoryRoute
import com.galrerio.ui.screen.EditTypePaymentRoute
import com.galrerio.ui.screen.EditTypeRoute
import com.galrerio.ui.screen.GoodsOrderScreenRoute
import com.galrerio.ui.screen.ListTypePaymentRoute
import com.galrerio.ui.screen.ProductInactivateRoute
import com.galrerio.ui.screen.ReceiptScreenRoute
import com.galrerio.ui.screen.StoreSettingsScreenRoute
import com.galrerio.ui.screen.TypeListRoute

fun NavGraphBuilder.addMenuNavigation(appState: AppState) {

    addRoute(appState, route = StatusScreenRoute)
    addRoute(appState, route = TypeListRoute.TypeList)
    // Each editor is its own route, separate from its list, so it needs its own registration to be
    // reachable.
    addRoute(appState, route = EditTypeRoute.EditType)
    addRoute(appState, route = EditTypePaymentRoute)
    addRoute(appState, route = ListTypePaymentRoute)
    addRoute(appState, route = EditCategoryRoute)
    addRoute(appState, route = StoreSettingsScreenRoute)
    addRoute(appState, route = ReceiptScreenRoute)
    addRoute(appState, route = GoodsOrderScreenRoute)
    addRoute(appState, route = ProductInactivateRoute)
    addRoute(appState, route = CategoryListRoute)
}
