/*
 * Describes the product movement report destination: a fixed route, a products title, the screen
 * content and a single help action, all backed by MovementListViewModel. The chosen product
 * reaches the screen through AppState. getRoute sends it under PRODUCT_SELECTED_ARG and returns
 * the plain route, and the caller must then navigate to that route itself.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.MovementListViewModel

object ReportMovementListScreenRoute : Routable {

    const val PRODUCT_SELECTED_ARG = "product_selected_arg"

    /******************************************************************************************
     * ROUTE
     */
    override val route: String get() {
        return "report/movement"
    }

    /**
     * Despite its name this has a side effect: the product is sent before the route is returned,
     * so calling it without navigating still leaves the product handed to AppState.
     */
    fun getRoute(appState: AppState, product: Product): String {
        appState.sendComplexObject(PRODUCT_SELECTED_ARG, product)
        return route
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // No navStack is passed here, so the view model comes from the current composition's
        // ViewModelStoreOwner rather than explicitly from this back stack entry.
        val viewModel = hiltViewModel<MovementListViewModel>()
        ReportMovementListScreen(
            appState = appState,
            viewModel = viewModel
        )
    }

    override val title: Int get() {
        return R.string.products
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<MovementListViewModel>()
        return listOf(

            // Help
            TopBarAction(
                title = stringResource(R.string.help_action_top_menu),
                onClick = {
                    viewModel.actionHelp(appState)
                },
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<MovementListViewModel>()
    }

}
