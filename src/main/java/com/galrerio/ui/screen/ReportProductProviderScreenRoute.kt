/*
 * Registers the provider products report filter screen as a navigation destination whose route
 * carries a provider argument. GetContent and getActions each obtain a
 * ReportProductProviderViewModel from Hilt. The top bar's single edit action calls
 * actionGenerateReport with the app state.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.ReportProductProviderViewModel

object ReportProductProviderScreenRoute : Routable {
    const val PROVIDER_ARG = "provider_arg"

    override val route: String
        get() = "$routeWithNoArg{$PROVIDER_ARG}"

    override val routeWithNoArg: String
        get() = "menu/report/provider/products/"
    override val title: Int
        get() = R.string.products

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to the back stack entry rather than the ambient owner
        val viewModel = hiltViewModel<ReportProductProviderViewModel>(navStack)
        ReportProductProviderScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No back stack entry is passed here, so Hilt takes the view model from the ambient owner.
        val viewModel = hiltViewModel<ReportProductProviderViewModel>()
        return listOf(
            TopBarAction(
                R.drawable.ic_square_edit_outline,
                onPress = {
                    viewModel.actionGenerateReport(appState)
                })
        )
    }

    @Composable
    override fun getViewModel() = hiltViewModel<ReportProductProviderViewModel>()
}
