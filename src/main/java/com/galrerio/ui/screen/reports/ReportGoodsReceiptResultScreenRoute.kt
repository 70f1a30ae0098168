/*
 * Routes to the goods-receipt result screen, which gets its data as a JSON path argument rather
 * than from a view model. GetContent reads the PARAMETER_ARG segment from the back stack entry,
 * turns it into a ReportGoodsReceiptResult and passes that to the screen.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object ReportGoodsReceiptResultScreenRoute : Routable {

    private const val PARAMETER_ARG = "parameter_arg"

    /**
     * Ends with a slash so that appending the serialized argument forms its own path segment.
     */
    override val routeWithNoArg: String get() {
        return "report/goods/receipt/result/"
    }

    /**
     * Gives "report/goods/receipt/result/{parameter_arg}". Callers fill the placeholder by
     * appending the serialized result to routeWithNoArg.
     */
    override val route: String get() {
        return routeWithNoArg + "{$PARAMETER_ARG}"
    }

    override val title: Int get() {
        return R.string.result
    }

    @Composable
    override fun getViewModel(): BaseViewModel? {
        // Returns null because the result screen shows only the object decoded from the route.
        return null
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val result = getJsonParameterAsObject(
            navStack,
            PARAMETER_ARG,
            ReportGoodsReceiptResult::class.java
        )

        ReportGoodsReceiptResultScreen(appState, result)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
