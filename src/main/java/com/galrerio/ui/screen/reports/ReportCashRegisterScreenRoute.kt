/*
 * Defines the navigation route for the cash register report. This route has no path argument.
 * Instead, getRoute stores the result in appState under CASH_REPORT_RESULT_ARG and then returns
 * the route, so a caller that sends data must use getRoute rather than route alone. GetContent
 * builds ReportCashRegisterScreen, and the top bar offers a single help action that calls the view
 * model.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CashRegisterResult
import com.galrerio.ui.viewmodels.ReportCashRegisterViewModel

object ReportCashRegisterScreenRoute : Routable {
    /**
     * This key is shared by the sending and receiving code. Because its value differs from the
     * constant's name, always refer to the constant.
     */
    const val CASH_REPORT_RESULT_ARG = "csh_report_result_arg"
    override val route: String get() = routeWithNoArg

    /**
     * The result may be null and is sent as is. The send happens as a side effect before the route
     * string is returned.
     */
    fun getRoute(
        appState: AppState,
        result : CashRegisterResult?
    ): String {
        // Send argument to Route
        appState.sendComplexObject(
            CASH_REPORT_RESULT_ARG,
            result
        )

        // This is the same as routeWithNoArg, because the result travels through appState and not
        // through the path.
        return route
    }

    override val routeWithNoArg: String get() = "menu/cash/report/result"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ReportCashRegisterScreen(
            appState = appState,
            viewModel = hiltViewModel<ReportCashRegisterViewModel>(navStack)
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // This call passes no owner, so the view model comes from the composition's current
        // ViewModelStoreOwner.
        val viewModel = hiltViewModel<ReportCashRegisterViewModel>()
        return listOf(
            TopBarAction(
                name = stringResource(R.string.help_action_top_menu),
                onClick = {
                    viewModel.actionHelp(appState)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<ReportCashRegisterViewModel>()

    override val title: Int get() = R.string.movement
}
