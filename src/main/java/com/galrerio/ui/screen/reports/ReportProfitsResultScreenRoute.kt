/*
 * Declares the route for the profit report result screen, which carries a ReportProfitsResult as
 * JSON in one path segment and a show-expenses flag in the next. getRoutePassingParameters builds
 * a concrete path in the same order as the route pattern. GetContent reads both values back from
 * the back stack entry and passes them to ReportProfitsResultScreen.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.toJson
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportProfitsResult

object ReportProfitsResultScreenRoute: Routable {
    /**
     * The placeholders must stay in the same order as the segments written by
     * getRoutePassingParameters: JSON first, then the flag.
     */
    override val route
        get() = "${routeWithNoArg}{${ARG_PROFIT_RESULT}}/{$ARG_PROFIT_RESULT_SHOW_EXPENSE}"

    /**
     * For example, passing a result with true yields "report/profits/result/" followed by the
     * result's JSON, then "/true".
     */
    fun getRoutePassingParameters(result: ReportProfitsResult, isToShowExpenses: Boolean): String {
        return "${routeWithNoArg}${result.toJson()}/${isToShowExpenses}"
    }
    override val routeWithNoArg: String = "report/profits/result/"

    private const val ARG_PROFIT_RESULT = "arg_profit_result"
    private const val ARG_PROFIT_RESULT_SHOW_EXPENSE = "arg_profit_result_show_expense"
    /**
     * Only the flag is declared, as BoolType; the JSON segment is read by name in GetContent.
     */
    override val argumentList: List<NamedNavArgument> = listOf(
        navArgument(name = ARG_PROFIT_RESULT_SHOW_EXPENSE) {
            type = NavType.BoolType
        },
    )

    /**
     * This screen has no view model of its own.
     */
    @Composable
    override fun getViewModel(): BaseViewModel? = null

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val parameterData = getJsonParameterAsObject(navStack, ARG_PROFIT_RESULT, ReportProfitsResult::class.java)
        ReportProfitsResultScreen(
            appState = appState,
            result = parameterData,
            isToShowExpenses = navStack.arguments?.getBoolean(ARG_PROFIT_RESULT_SHOW_EXPENSE).orFalse()
        )
    }

    override val title: Int = R.string.result

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return emptyList()
    }
}
