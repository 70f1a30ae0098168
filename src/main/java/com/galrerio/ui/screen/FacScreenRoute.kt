/*
 * Registers the FAQ list screen as a navigation destination at route menu/fac/app with the FAQ
 * title string, and fills it with FacScreen driven by a Hilt-provided ListFaqNewViewModel.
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
import com.galrerio.ui.viewmodels.ListFaqNewViewModel

object FacScreenRoute: Routable {
    override val route: String get() {
        return "menu/fac/app"
    }

    override val title: Int get() {
        return R.string.faq
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ListFaqNewViewModel>()
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry,
    ) {
        // No back stack entry is passed here, so Hilt resolves the view model from the
        // composition's current view model store owner, unlike the detail route which scopes it to
        // its entry.
        val viewModel = hiltViewModel<ListFaqNewViewModel>()
        FacScreen(appState, viewModel)
    }
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }
}
