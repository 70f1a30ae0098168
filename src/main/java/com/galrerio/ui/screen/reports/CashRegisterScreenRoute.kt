/*
 * Registers the cash-register movement report screen with navigation, supplying its route,
 * content, top-bar actions, view model and title. Each composable entry point gets
 * CashRegisterViewModel through hiltViewModel, which resolves it from the current
 * ViewModelStoreOwner, so calls under the same owner share one instance and its state.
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
import com.galrerio.ui.viewmodels.CashRegisterViewModel

object CashRegisterScreenRoute : Routable {
    override val route: String = "menu/reports/cash/movement"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<CashRegisterViewModel>()
        CashRegisterScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<CashRegisterViewModel>()
        // The context is read here, during composition, because the onClick lambdas run later,
        // outside composition, where LocalContext cannot be read.
        val context = LocalContext.current
        // The actions are help, cash report generation using the captured context, and generate,
        // in that order; only the last is marked selected.
        return listOf(
                TopBarAction(
                    icon = R.drawable.ic_help_circle,
                    onClick = {
                        viewModel.showHelpScreen(appState)
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_report_file_filled_128dp,
                    iconSetType = IconTypeEnum.VECTOR,
                    onClick = {
                        viewModel.actionGenerateReportForCash(appState, context)
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_report_edit_square_128dp,
                    isSelected = true,
                    onClick = {
                        viewModel.generate(appState)
                    }
                )
            )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<CashRegisterViewModel>()
    }

    /**
     * A string resource id, not text.
     */
    override val title: Int get() = R.string.cash_register_movement
}
