/*
 * Declares the navigation route for one sale's installment list. The route template carries an
 * integer sale id, `getRoute` fills that id in, and `GetContent` builds the screen with a view
 * model tied to the back stack entry. `getViewModel` and `getActions` call `hiltViewModel()`
 * without passing that entry. The top bar's edit action calls `sendToEdit` on the view model
 * returned there.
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
import com.galrerio.ui.viewmodels.ListInstallmentSaleViewModel

object ListInstallmentSaleScreenRoute : Routable {
  /**
   * This key must match the `{sale_id_arg}` placeholder written literally in `route` and the name
   * given to `navArgument`.
   */
  const val SALE_ID_ARG = "sale_id_arg"

  override val routeWithNoArg: String
    get() = "list/sale/installments/"

  override val route: String
    get() = routeWithNoArg + "{sale_id_arg}"

  /**
   * For example, saleID 7 gives "list/sale/installments/7", which fills the template's placeholder
   * so the id is read as `IntType`.
   */
  fun getRoute(saleID: Int): String {
    return routeWithNoArg + saleID
  }

  override val argumentList: List<NamedNavArgument> get() {
    return listOf(navArgument(SALE_ID_ARG) { type = NavType.IntType })
  }

  @Composable
  override fun GetContent(
    appState: AppState,
    navStack: NavBackStackEntry
  ) {
    // The view model is scoped to the back stack entry of this route
    val viewModel: ListInstallmentSaleViewModel = hiltViewModel(navStack)
    ListInstallmentSaleScreen(appState = appState, viewModel = viewModel)
  }

  @Composable
  override fun getViewModel(): BaseViewModel {
    val viewModel: ListInstallmentSaleViewModel = hiltViewModel()
    return viewModel
  }

  @Composable
  override fun getActions(appState: AppState) : List<TopBarAction> {
    val viewModel: ListInstallmentSaleViewModel = hiltViewModel()
    return listOf(
      TopBarAction(
        title = stringResource(R.string.edit_payment_title),
        onActionClick = {
          viewModel.sendToEdit(appState)
        }
      )
    )
  }

  override val title: Int
    get() = R.string.installments
}
