/*
 * Declares the result screen for the best-sellers report, whose data travels as a string
 * navigation argument. GetContent reads that string back from the back-stack entry, converts it
 * with toObject into a BestSellersResult, and passes it to ReportBestSellersResult. This screen
 * has no view model and no top-bar actions.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.extension.toObject
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.BestSellersResult

object ReportBestSellersResultRoute : Routable {
    /**
     * This name must match in three places: the route placeholder, argumentList and the lookup in
     * GetContent.
     */
    val REPORT_RESULT_ARG: String = "report_result_arg"

    @Composable
    override fun getViewModel(): BaseViewModel? = null

    override val route: String
        get() = "${routeWithNoArg}{$REPORT_RESULT_ARG}"

    override val routeWithNoArg: String
        get() = "reports/best/sellers/result/"


    override val title: Int
        get() = R.string.result

    override val argumentList: List<NamedNavArgument>
        get() = listOf(navArgument(REPORT_RESULT_ARG) { type = NavType.StringType })

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // If the arguments bundle or the key is missing, this is null. The safe call below then
        // skips toObject and passes null to the screen.
        val reportResultArg = navStack.arguments?.getString(REPORT_RESULT_ARG)
        ReportBestSellersResult(
            appState, reportResultArg?.toObject(BestSellersResult::class.java)
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return emptyList()
    }

}
