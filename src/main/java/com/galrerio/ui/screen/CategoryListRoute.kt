/*
 * Registers the category list destination. Its body wraps CategoryListScreen in a pull-to-refresh
 * container driven by CategoryListViewModel, and its only top-bar action opens the category
 * editor. The refresh indicator reads its state from the view model, and a pull gesture calls back
 * into that same view model.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CategoryListViewModel

object CategoryListRoute : Routable {
    override val route: String
        get() = "menu/category/list"

    override val title: Int
        get() = R.string.category_list_title

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<CategoryListViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to navStack, so the instance lives as long as this back-stack entry. It may
        // differ from the one getViewModel resolves through the default owner.
        val viewModel = hiltViewModel<CategoryListViewModel>(navStack)
        SwipeRefresh(
            state = rememberSwipeRefreshState(viewModel.isRefreshing?.value ?: false),
            onRefresh = { viewModel.onRefresh(appState) },
            modifier = Modifier.fillMaxSize()
        ) {
            CategoryListScreen(appState = appState, viewModel = viewModel)
        }
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf(
            TopBarAction(icon = R.drawable.ic_add, description = stringResource(id = R.string.payment_type_list_add_menu)) {
                // Opens the edit-category destination, passing only appState.
                EditCategoryRoute.navigate(appState = appState)
            }
        )
    }
}
