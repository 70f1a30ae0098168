/*
 * Defines the destination that shows a payment replication conflict. Callers use navigate to hand
 * over a ConflictReplication and open the route. The content renders ConflictPaymentScreen with a
 * Hilt-provided ConflictPaymentViewModel. The top bar actions forward help, refresh and save
 * clicks to a view model of that type. The route string has no argument placeholder, so the
 * conflict object travels through AppState under CONFLICT_PAYMENT_ARG instead of the navigation
 * path.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.ConflictReplication
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ConflictPaymentViewModel

object ConflictPaymentScreenRoute : Routable {
    /**
     * The reading side must use this same key to get the object back from AppState.
     */
    const val CONFLICT_PAYMENT_ARG = "conflict_payment_arg"
    override val route: String = "conflict/payment"

    override val title: Int get() {
        return R.string.information
    }

    fun navigate(appState: AppState, conflictReplication: ConflictReplication) {
        // The object is stored before navigate is called, so it is already in place when the
        // destination is composed.
        appState.sendComplexObject(CONFLICT_PAYMENT_ARG, conflictReplication)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ConflictPaymentScreen(
            appState = appState,
            viewModel = hiltViewModel()
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ConflictPaymentViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewmodel = hiltViewModel<ConflictPaymentViewModel>()
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                isVisible = true,
                onClick = { viewmodel.actionHelp(appState) }
            ),
            TopBarAction(
                icon = R.drawable.ic_refresh,
                isVisible = true,
                onClick = { viewmodel.AgainAction() }
            ),
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                isVisible = true,
                onClick = { viewmodel.executeClickSave(appState) }
            ),
        )
    }

}
