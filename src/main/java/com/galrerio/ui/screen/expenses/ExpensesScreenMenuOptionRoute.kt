/*
 * Registers the expenses menu under a fixed route string and supplies its content and title
 * through the Routable contract. The screen has no view model and no top bar actions, so those
 * members return null and an empty list.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object ExpensesScreenMenuOptionRoute : Routable{

    override val route: String
        get() = "menu/expenses/option"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The back stack entry is ignored, because the menu reads no navigation arguments.
        ExpensesScreenMenuOption(appState)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }

    override val title: Int
        get() = R.string.expenses

    @Composable
    override fun getViewModel(): BaseViewModel? {
        return null
    }

}
