/*
 * Defines the budget screen as a navigation destination. navigate stores any supplied arguments in
 * AppState under fixed string keys, then pushes the route. GetContent renders
 * ServiceNewBudgetScreen with a BudgetViewModel scoped to the back stack entry, and getActions
 * builds top-bar actions whose clicks all call into a BudgetViewModel.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.BudgetScreenProperties
import com.galrerio.ui.viewmodels.BudgetViewModel

object ServiceNewBudgetScreenRoute : Routable {
    override val title: Int get() = R.string.budget
    override val route: String get() = "service/new/budget/screen"

    fun navigate(
        appState: AppState,
        item: ItemShSaleList? = null,
        screenProperties: BudgetScreenProperties? = null
    ) {
        // Each argument is sent only when it is non-null, and both are sent before
        // appState.navigate so they are stored before the route is pushed.
        item?.let {
            appState.sendComplexObject("sales_list_item_arg", item)
        }
        screenProperties?.let {
            appState.sendComplexObject("bar_button_disable_arg", screenProperties)
        }
        appState.navigate(this.route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no argument, hiltViewModel resolves against the current LocalViewModelStoreOwner,
        // whereas GetContent passes navStack explicitly.
        val model: BudgetViewModel = hiltViewModel()

        // The save action is visible only while btnSaveIsHidden.value is false. The second action
        // carries only an icon, and its four collapseOption entries each delegate to a separate
        // view model method; delete is marked DANGER.
        val actions = listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                isVisible = !(model.btnSaveIsHidden.value),
                onClick = { model.savingTestingServer(appState) }
            ),
            // The menu icon's own handler is the fifth constructor argument, not onClick
            TopBarAction(
                icon = R.drawable.ic_vertical_menu,
                collapseOption = listOf(
                    TopBarAction(
                        description = stringResource(R.string.open),
                        onClick = {model.action1(appState)}
                    ),
                    TopBarAction(
                        description = stringResource(R.string.generate_sale),
                        onClick =  {model.optGenerateSale(appState)}
                    ),
                    TopBarAction(
                        description = stringResource(R.string.receipt),
                        onClick = {model.createAlertShowReceiptOptionButton()}
                    ),
                    TopBarAction(
                        description = stringResource(R.string.delete),
                        typeAction = TypeOfBottomAction.DANGER,
                        onClick = {model.actionOptionsDelete(appState)}
                    )
                ),
                onValidateCollapsedClick = { model.actionOptions() }
            )
        )

        return actions
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack to hiltViewModel ties the screen's view model to this back stack entry,
        // so it lives as long as that entry.
        ServiceNewBudgetScreen(
            appState = appState,
            viewModel = hiltViewModel(navStack)
        )
    }

    /**
     * Returns the BudgetViewModel typed as BaseViewModel for callers that need only the base type.
     */
    @Composable
    override fun getViewModel(): BaseViewModel =
        hiltViewModel<BudgetViewModel>()

}
