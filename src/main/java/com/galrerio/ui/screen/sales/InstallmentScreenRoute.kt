/*
 * Declares a navigation destination for a sale's installments that receives a whole Sales object
 * rather than a path argument. The route has no placeholders. navigate first stores the sale
 * through appState.sendComplexObject under SALES_FROM_WINDOWS_ARG and only then navigates, so the
 * value is in place before the destination opens. GetContent builds the screen with a view model
 * tied to the back stack entry. The top bar's save action calls save with the app state.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.Sales
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.InstallmentViewModel

object InstallmentScreenRoute : Routable {
    const val SALES_FROM_WINDOWS_ARG = "sales_from_windows_arg"
    const val SALES_INSTALLMENTS_RESULT = "sales_installments_result"
    const val SALES_INSTALLMENTS_CANCEL_RESULT = "sales_installments_cancel_result"
    override val route: String
        get() = "sale/installments"

    /**
     * Callers use this rather than navigating to route directly, because the sale reaches the
     * destination only through sendComplexObject.
     */
    fun navigate(appState: AppState,sales: Sales){
        appState.sendComplexObject(SALES_FROM_WINDOWS_ARG,sales)
        appState.navigate(route)
    }


    override val title: Int
        get() = R.string.installment

    @Composable
    override fun GetContent(appState: AppState,navStack: NavBackStackEntry) {
        // Tied to this entry, so the view model lives as long as the destination stays on the back
        // stack.
        val installmentViewModel = hiltViewModel<InstallmentViewModel>(navStack)

        InstallmentScreen(appState,installmentViewModel)

    }


    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<InstallmentViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No entry is passed, so this view model comes from the current ViewModelStoreOwner rather
        // than from navStack.
        val installmentViewModel = hiltViewModel<InstallmentViewModel>()


        return listOf(
            TopBarAction(
                label = stringResource(id = R.string.top_menu_save_option),
                onClick = { installmentViewModel.save(appState) }
            )
        )
    }

}
