/*
 * Registers the sales target settings screen under a fixed path with no path arguments. getRoute
 * passes the selected SalesTarget through AppState. GetContent shows SalesTargetScreen with a
 * SalesTargetViewModel scoped to the back stack entry, and that view model's save and delete
 * handlers back the two top bar actions.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.SalesTarget
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.SalesTargetViewModel

object SalesTargetRoute : Routable {
    const val SALES_TARGET_ARG = "sales_target_arg"

    /**
     * With no path arguments, route and routeWithNoArg are the same string, so getRoute returns it
     * unchanged.
     */
    override val route: String get() = routeWithNoArg

    fun getRoute(appState: AppState, salesTarget: SalesTarget? = null): String {
        // Called before the path is returned; when no target is given, the default null is sent as
        // is.
        appState.sendComplexObject(SALES_TARGET_ARG, salesTarget)
        return route
    }

    override val routeWithNoArg: String get() = "menu/sales/target/settings"

    override val title: Int = R.string.sales_target


    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val mViewModel = hiltViewModel<SalesTargetViewModel>(navStack)
        SalesTargetScreen(appState = appState, viewModel = mViewModel)
    }


    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<SalesTargetViewModel>()
        return listOf(
            TopBarAction (description = stringResource(R.string.top_menu_save_option)) {
                viewModel.savingTestingServer(appState)
            },
            TopBarAction(icon = R.drawable.ic_trash_outline) {
                viewModel.deleteAction(appState)
            }
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<SalesTargetViewModel>()
}
