/*
 * Registers the payment type editing screen as a navigation destination, supplying its route,
 * title, content and a top bar save action. Callers use navigate, which stores the payment under
 * TYPE_ARG in AppState and then moves to the route.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditTypePaymentModelView

object EditTypePaymentRoute: Routable {
    override val route: String = "menu/edit/payment/type"
    const val TYPE_ARG = "typeArg"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry,
    ) {
        // Scoped to this back stack entry, so the view model lives as long as the destination
        // does.
        val viewModel = hiltViewModel<EditTypePaymentModelView>(navStack)
        EditTypePaymentScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Without an explicit owner, hiltViewModel resolves against the calling composition's
        // LocalViewModelStoreOwner.
        return hiltViewModel<EditTypePaymentModelView>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast relies on getViewModel returning an EditTypePaymentModelView; the save action
        // hands appState to savingTestingServer.
        val viewModel = getViewModel() as EditTypePaymentModelView
        return listOf(
            TopBarAction(
                description = stringResource(id = R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                }
            )
        )
    }

    override val title: Int = R.string.edit_payment_title

    fun navigate(appState: AppState, typePayment: TypePayment? = null) {
        // The object is sent before navigating, so it is already stored under TYPE_ARG when the
        // route opens; a null default is sent as it is.
        appState.sendComplexObject(TYPE_ARG, typePayment)
        appState.navigate(route)
    }
}
