/*
 * Declares a navigation destination for editing a sale's installments, where the sale is picked by
 * an integer id carried in the path. The route pattern "sales/edit/installments/{sales_id_arg}" is
 * registered with an Int argument. getRoute fills that slot with a real id, so getRoute(42) gives
 * "sales/edit/installments/42". GetContent ties the view model to the back stack entry and hands
 * it to the screen. The top bar's save action calls savingTestingServer with the app state.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.storecontroller.InstallmentSaleViewModel

object InstallmentSaleScreenRoute : Routable {

    const val SALES_ID_ARG = "sales_id_arg"
    /**
     * The braced name must match the name in argumentList, so that navigation reads the last path
     * segment as an Int.
     */
    override val route: String
        get() = "$routeWithNoArg{$SALES_ID_ARG}"

    fun getRoute(idSale: Int): String {
        return "$routeWithNoArg$idSale"
    }

    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(SALES_ID_ARG) { type = NavType.IntType }
        )

    override val routeWithNoArg: String
        get() = "sales/edit/installments/"

    override val title: Int
        get() = R.string.installments

    @Composable
    override fun GetContent(appState: AppState,navStack: NavBackStackEntry) {
        // Passing navStack ties the view model to this destination's entry, the entry that holds
        // the sale id argument.
        val installmentViewModel = hiltViewModel<InstallmentSaleViewModel>(navStack)

        InstallmentSaleScreen(appState,installmentViewModel)

    }


    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<InstallmentSaleViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No entry is passed here, so the view model comes from the current ViewModelStoreOwner
        // rather than from the entry used in GetContent.
        val installmentViewModel = hiltViewModel<InstallmentSaleViewModel>()


        return listOf(
            TopBarAction(
                label = stringResource(id = R.string.top_menu_save_option),
                onClick = { installmentViewModel.savingTestingServer(appState) }
            )
        )
    }

}
