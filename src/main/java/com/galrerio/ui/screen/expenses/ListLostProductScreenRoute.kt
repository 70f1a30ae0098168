/*
 * Registers the stock-removal list screen with navigation. It supplies a fixed route string, a
 * title resource and a single add action in the top bar that opens the lost-product form. Its
 * content is drawn by ListLostProductScreen, using a ListLostProduct view model obtained through
 * Hilt.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListLostProduct

object ListLostProductScreenRoute : Routable {
    override val title: Int get() {
        return R.string.stock_removal
    }

    override val route: String get() {
        return "expense/stock/removal"
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // remember keyed on appState keeps the same click lambda across recompositions until
        // appState changes, so the add action is not handed a new callback each time.
        val onClickAdd = remember(appState) {
            {
                // Joins routeWithNoArg with the literal text "null", so the destination receives
                // the string "null" in place of an argument.
                appState.navigate(
                    route = LostProductScreenRoute.routeWithNoArg + "null"
                )
            }
        }

        return listOf(
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                onClick = onClickAdd,
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ListLostProduct>()
    }


    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val model = hiltViewModel<ListLostProduct>()
        ListLostProductScreen(appState, model)
    }
}
