/*
 * Registers the installment payment detail screen for a client. Only the refresh flag travels in
 * the route, as a boolean path segment. The ReportDebtItem is handed over through
 * AppState.sendComplexObject under REPORT_DEBT_ITEM_ARG before navigating. GetContent renders
 * ClientInstallmentPayScreen with a DebtClientViewModel scoped to the back-stack entry. The top
 * bar offers a PDF report action and a pay action on a DebtClientViewModel.
 */
package com.galrerio.ui.screen.client

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.model.DebtClientViewModel
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object ClientInstallmentPayScreenRoute: Routable {
    override val title: Int
    get() = R.string.client

    const val REPORT_DEBT_ITEM_ARG = "report_debt_item_arg"
    /**
     * This name serves as both the placeholder in route and the declared navigation argument, so
     * the two must stay identical.
     */
    const val NEED_REFRESH_ARG = "need_refresh_arg"

    override val routeWithNoArg: String
        get() = "installment/client/payment/detail/"

    /**
     * This is the pattern registered with navigation, for example
     * "installment/client/payment/detail/{need_refresh_arg}".
     */
    override val route: String
    get() = "$routeWithNoArg{$NEED_REFRESH_ARG}"

    /**
     * Fills the placeholder with a concrete value, so getRoute(true) yields
     * "installment/client/payment/detail/true", which argumentList parses as a boolean.
     */
    fun getRoute(isNeedRefresh: Boolean) = "$routeWithNoArg$isNeedRefresh"

    override val argumentList: List<NamedNavArgument>
    get() = listOf(
        navArgument(NEED_REFRESH_ARG){
             type = NavType.BoolType
        }
    )

    fun navigate(appState: AppState, reportDebtItem: ReportDebtItem, isNeedRefresh: Boolean = false){

        // The debt item goes through AppState rather than the route string, and it is sent before
        // the navigate call.
        appState.sendComplexObject(REPORT_DEBT_ITEM_ARG, reportDebtItem)
        appState.navigate(getRoute(isNeedRefresh))
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {

        val model = hiltViewModel<DebtClientViewModel>(navStack)

        ClientInstallmentPayScreen(
            appState = appState,
            viewModel = model
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction>{
        val model = hiltViewModel<DebtClientViewModel>()
        // The context is read during composition because LocalContext is only available there. The
        // click lambda then passes it to executeReport.
        val context = LocalContext.current

        return listOf(
            TopBarAction(
                iconRes = R.drawable.ic_file_pdf_box,
                onClick = {
                    model.executeReport(context, appState)
                }
            ),
            TopBarAction(
                nameResTop = stringResource(R.string.pay),
                onClick = {
                    model.clickButtonPay(appState)
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel{
        return hiltViewModel<DebtClientViewModel>()
    }
}
