/*
 * Registers the expense report result screen as a navigation destination with a PDF export action
 * in its top bar. Callers enter through navigate, which stores the result on AppState under a
 * shared key and only then changes route. Content, view model and top bar action each resolve
 * ReportItemExpenseViewModel through Hilt.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportExpensesResult
import com.galrerio.ui.viewmodels.ReportItemExpenseViewModel

object ReportExpensesResultScreenRoute : Routable {
    override val route: String = "expense/report/expenses/result"
    override val title: Int
        get() = R.string.expenses

    fun navigate(appState: AppState, reportExpensesResult: ReportExpensesResult) {
        // Stored before navigating, so the object is already in place when the destination is
        // composed.
        appState.sendComplexObject( EXPENSE_REPORT_RESULT_ARG, reportExpensesResult)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState,navStack: NavBackStackEntry) {
        // Scoped to this back stack entry, so the model lives as long as this destination.
        val model : ReportItemExpenseViewModel = hiltViewModel(navStack)
        ReportExpensesResultScreen(appState,model)
    }

    @Composable
    override fun getViewModel() : BaseViewModel {
        return hiltViewModel<ReportItemExpenseViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model : ReportItemExpenseViewModel = hiltViewModel()
        val context = LocalContext.current
        return listOf(
            TopBarAction(
                R.drawable.ic_report_file_filled_128dp,
                description = "PDF"                        ,
            ) {
                // Runs only when the PDF action is tapped, using the context captured during
                // composition.
                model.generatePDF(appState,context)
            },

            )
    }

    /**
     * Key shared by the sender here and whatever code reads the result back.
     */
    const val EXPENSE_REPORT_RESULT_ARG = "expense_report_result_arg"
}
