/*
 * Describes the budget report list screen for the app's navigation: a fixed route, the screen
 * content, three top-bar actions, a view model and a title. Each composable member gets a
 * ReportListBudgetViewModel from hiltViewModel(), so calls under the same ViewModelStoreOwner
 * share one instance.
 */
package com.galrerio.ui.screen.reports

import android.content.Context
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
import com.galrerio.ui.viewmodels.ReportListBudgetViewModel

object ReportListBudgetScreenRoute: Routable {

    /**
     * Pushes this object's route through appState; the route takes no arguments.
     */
    fun navigate(appState: AppState){
        appState.navigate(route)
    }

    /**
     * Plain path with no placeholders, so no arguments are ever read from navStack.
     */
    override val route: String get() = "report/list/budget"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        //region variables
        val model: ReportListBudgetViewModel = hiltViewModel()
        //endregion

        //region screen
        ReportListBudgetScreen(
            appState = appState,
            viewModel = model
        )
        //endregion

    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        //region variables
        val model: ReportListBudgetViewModel = hiltViewModel()
        // Read here during composition because the onClick lambdas run later, outside composition,
        // where LocalContext cannot be read; actionPdf receives this captured value.
        val context: Context = LocalContext.current
        //endregion

        //region actions
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                type = IconTypeEnum.VECTOR,
                onClick = { model.showHelpScreen(appState) }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                type = IconTypeEnum.VECTOR,
                onClick = { model.actionPdf(appState,context) }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                type = IconTypeEnum.VECTOR,
                onClick = { model.generate(appState) }
            )
        )
        //endregion

    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        //region variables
        val model: ReportListBudgetViewModel = hiltViewModel()
        //endregion

        //region view model
        return model
        //endregion
    }

    /**
     * Returns a string resource id, not text, so it must be resolved before display.
     */
    override val title: Int get() = R.string.budgets

}
