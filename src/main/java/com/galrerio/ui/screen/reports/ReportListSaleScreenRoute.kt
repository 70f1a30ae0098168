/*
 * Describes the sales report list destination for the Routable navigation setup: its fixed route,
 * title resource and composable content, plus three top bar actions that forward clicks to a
 * ReportListSaleViewModel. Callers enter through navigate, which passes a can-change flag through
 * AppState and then navigates to the route. The content gets its view model scoped to the back
 * stack entry. The actions and getViewModel call hiltViewModel with no owner, so they resolve
 * against whichever ViewModelStoreOwner is current where they are composed.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportListSaleViewModel

object ReportListSaleScreenRoute : Routable {

    /**
     * Key under which navigate passes the can-change flag through AppState; whatever reads the
     * flag back must use this same key.
     */
    const val CAN_CHANGE_OPTIONS_ARG = "can_change_options_arg"

    /******************************************************************************************
     * ROUTABLE
     */
    override val route: String get() {
        return "menu/report/sales"
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack scopes the view model to this back stack entry, so it lives as long as
        // the destination stays on the stack.
        val viewModel = hiltViewModel<ReportListSaleViewModel>(navStack)
        ReportListSaleScreen(
            appState = appState,
            viewModel = viewModel
        )
    }


    override val title: Int get() {
        return R.string.sales
    }

    fun navigate(appState: AppState, isCanChange: Boolean) {
        // The flag goes through AppState rather than the route string, which takes no arguments,
        // and it is sent before navigating so it is already in place when the destination loads.
        appState.sendComplexObject(CAN_CHANGE_OPTIONS_ARG, isCanChange)
        appState.navigate(route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ReportListSaleViewModel>()
        // The context is read here during composition because the onClick lambdas run outside it,
        // where LocalContext cannot be accessed.
        val context = LocalContext.current

        return listOf(

            // Help
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.showHelpScreen(appState)
                },
            ),

            // PDF
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.actionPDF(context, appState)
                },
            ),

            // RUN report
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                iconType = IconTypeEnum.VECTOR,
                selected = true,
                onClick = {
                    viewModel.actionRun(appState)
                },
            ),
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportListSaleViewModel>()
    }

}
