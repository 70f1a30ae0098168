/*
 * Defines the navigation entry for the sales target progress screen. getRoute builds a path with
 * two Boolean segments and hands the SalesTarget to AppState outside the URL. The nav graph parses
 * those segments using argumentList, then GetContent renders the screen with a
 * ProgressTargetSaleViewModel scoped to the back stack entry. The top bar actions call search and
 * filter handlers on that view model type.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.model.SalesTarget
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProgressTargetSaleViewModel

object SalesTargetProgressScreenRoute : Routable {
    /**
     * Key under which getRoute stores the target in AppState; it is not part of the path, so the
     * object travels beside the route.
     */
    const val SALES_TARGET_ARG = "sales_target_arg"
    const val NOT_ASK_CREATE_TARGET_ARG = "not_ask_create_target_arg"

    const val FROM_MENU_ARG = "from_menu_arg"
    const val DELETE_RESULT_KEY = "delete_result_key"
    const val DELETE_RESULT_VALUE = "delete_result_value"
    /**
     * Expands to menu/sales/target/progress/{from_menu_arg}/{not_ask_create_target_arg}, so
     * getRoute must write the two values in this order.
     */
    override val route: String get() = "${routeWithNoArg}{$FROM_MENU_ARG}/{$NOT_ASK_CREATE_TARGET_ARG}"

    /**
     * The target is stored before the path is returned, even when it is null. For example,
     * isFromMenu = true with notAskCreateTarget = null gives
     * menu/sales/target/progress/true/false.
     */
    fun getRoute(appState: AppState, salesTarget: SalesTarget? = null, isFromMenu: Boolean = false, notAskCreateTarget: Boolean? = false): String {
        appState.sendComplexObject(SALES_TARGET_ARG, salesTarget)
        return  "${routeWithNoArg}$isFromMenu/${notAskCreateTarget ?: false}"
    }

    override val routeWithNoArg: String get() = "menu/sales/target/progress/"

    override val title: Int = R.string.progress

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack ties the view model to this back stack entry.
        val mViewModel = hiltViewModel<ProgressTargetSaleViewModel>(navStack)
        SalesTargetProgressScreen(appState = appState, viewModel = mViewModel)
    }
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ProgressTargetSaleViewModel>()
        return listOf(
            TopBarAction(icon = R.drawable.ic_search) {
                viewModel.send(appState)
            },
            TopBarAction(icon = R.drawable.ic_filter_vertical) {
                viewModel.actionConfig(appState)
            },
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProgressTargetSaleViewModel>()

    /**
     * Both arguments are typed as Boolean, so the literal true or false text written by getRoute
     * is parsed into Boolean values.
     */
    override val argumentList: List<NamedNavArgument> get() {
        return listOf(
            navArgument(FROM_MENU_ARG) { type = NavType.BoolType },
            navArgument(NOT_ASK_CREATE_TARGET_ARG) { type = NavType.BoolType },
        )
    }
}
