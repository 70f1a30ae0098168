/*
 * Defines the navigation destination for the sales-target historic screen. The route template
 * carries one path argument, and getRoute fills it with a sales target serialized to JSON.
 * GetContent, getViewModel and getActions each get the screen's view model through Hilt and
 * connect it to the screen body or the top bar.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.model.SalesTarget
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProgressTargetSaleHistoricViewModel

object ProgressTargetSaleHistoricScreenRoute : Routable {

    const val SALES_TARGET_ARG = "sales_target_arg"

    /**
     * The braces mark SALES_TARGET_ARG as a path placeholder, so a filled route is routeWithNoArg
     * followed by exactly one segment.
     */
    override val route: String get() = "${routeWithNoArg}{$SALES_TARGET_ARG}"

    fun getRoute(salesTarget: SalesTarget? = null): String {
        // Without a target, the interpolated null becomes the literal text "null", so the route is
        // "sales/target/progress/report/null".
        return if (salesTarget != null)
            "$routeWithNoArg${salesTarget.toJson()}"
        else
            "$routeWithNoArg${null}"
    }

    override val routeWithNoArg: String
        get() = "sales/target/progress/report/"


    override val title: Int get() = R.string.historic

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ProgressTargetSaleHistoricViewModel>()

        ProgressTargetSaleHistoricScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProgressTargetSaleHistoricViewModel>()


    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No back stack entry is passed here, so Hilt resolves the view model from the current
        // ViewModelStoreOwner.
        val viewModel = hiltViewModel<ProgressTargetSaleHistoricViewModel>()
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_square_edit_outline,
                onClick = viewModel::search
            )
        )
    }
}
