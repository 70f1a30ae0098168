/*
 * Declares the navigation entry for the product type list screen, giving its route string, title
 * resource, an add action in the top bar that opens the type editor, and the Hilt-provided view
 * model behind the screen.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.TypeListViewModel

interface TypeListRoute: Routable {
    object TypeList : TypeListRoute {
        override val route = "menu/list/product/type"
        override val title: Int = R.string.product_type_list_title

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            // There is one action, and tapping it navigates to EditTypeRoute.EditType using the
            // shared appState.
            return listOf(TopBarAction(
                icon = R.drawable.ic_add,
                description = "Add",
                onClick = {
                    EditTypeRoute.EditType.navigate(
                        appState
                    )
                }
            ))
        }
        @Composable
        override fun getViewModel(): BaseViewModel {
            return hiltViewModel<TypeListViewModel>()
        }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Under the same ViewModelStoreOwner, this call and getViewModel's call return the
            // same TypeListViewModel instance.
            val model: TypeListViewModel = hiltViewModel()
            TypeListScreen(appState, model)
        }

    }
}
