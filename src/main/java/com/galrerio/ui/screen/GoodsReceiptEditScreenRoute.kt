/*
 * Describes the goods-receipt edit screen, which takes two inputs. A Boolean report flag travels
 * as a path segment of the route. The ProductEntrance object is handed over separately through
 * AppState under PRODUCT_ENTRANCE_ARG. The top bar offers save and delete actions on an
 * EditEntranceProductViewModel. Each action's enabled state is read from the view model's block
 * flags at composition time.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.model.ProductEntrance
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditEntranceProductViewModel

object GoodsReceiptEditScreenRoute : Routable {

    const val FROM_REPORT_ARG = "from_report_arg"
    const val PRODUCT_ENTRANCE_ARG = "product_entrance_arg"

    override val title: Int get() = R.string.goods_receipts

    override val route: String get() {
        // Produces "menu/goods/receipt/edit/{from_report_arg}". The placeholder name must match
        // the navArgument below, or the flag cannot be bound.
        return routeWithNoArg + "{${FROM_REPORT_ARG}}"
    }

    override val routeWithNoArg: String get() {
        return "menu/goods/receipt/edit/"
    }

    override val argumentList: List<NamedNavArgument> get() {
        return listOf(
            navArgument(FROM_REPORT_ARG) {
                // A Kotlin Boolean becomes "true" or "false" in the path, and BoolType parses
                // exactly those strings.
                type = NavType.BoolType
            }
        )
    }

    // The entrance is handed over through AppState; only the report flag travels in the route.
    fun navigate(appState: AppState, productEntrance: ProductEntrance?, isFromReport: Boolean) {
        // The object is stored before navigation is requested, so it is already in AppState when
        // the destination is created.
        appState.sendComplexObject(PRODUCT_ENTRANCE_ARG, productEntrance)
        // For example, isFromReport = true gives "menu/goods/receipt/edit/true", which matches the
        // route pattern above.
        appState.navigate(routeWithNoArg + isFromReport)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<EditEntranceProductViewModel>(navStack)
        GoodsReceiptEditScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Without an entry argument, Hilt resolves against the current view-model owner rather
        // than the navStack entry used in GetContent.
        val viewModel = hiltViewModel<EditEntranceProductViewModel>()
        return listOf(
            TopBarAction(
                description = stringResource(id = R.string.top_menu_save_option),
                enabled = !viewModel.saveButtonBlock.value,
                onClick = {
                    viewModel.savingTestingServer(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                enabled = !viewModel.deleteButtonBlock.value,
                onClick = {
                    viewModel.deleteDialogState.value = true
                }
            ),
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<EditEntranceProductViewModel>()

}
