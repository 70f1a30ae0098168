/*
 * Registers the provider products report result screen as a navigation destination whose route
 * carries one argument. GetContent reads that argument with getJsonParameterAsObject as a
 * ReportProductProviderResultParameter and passes only its itemReportInventoryList to
 * ReportProductProviderResultScreen. The screen adds no top bar actions and returns no view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction

object ReportProductProviderResultScreenRoute : Routable {
    private const val INVENTORY_PARAMETER_ARG = "inventory_parameter_arg"

    /**
     * Puts the argument name in braces after routeWithNoArg, the placeholder form that Navigation
     * route templates use.
     */
    override val route: String
        get() = "$routeWithNoArg{$INVENTORY_PARAMETER_ARG}"

    override val routeWithNoArg: String
        get() = "report/result/provider/products/"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ReportProductProviderResultScreen(
            appState, getJsonParameterAsObject(
                navStack,
                INVENTORY_PARAMETER_ARG,
                ReportProductProviderResultParameter::class.java
            ).itemReportInventoryList
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }

    override val title: Int
        get() = R.string.result

    @Composable
    override fun getViewModel() = null
}
