/*
 * Registers the inventory conflict screen as a navigation destination. navigate first hands a
 * ConflictReplication to AppState under INVENTORY_CONFLICT_ARG and only then navigates to the
 * route, so the object is stored before the destination is opened. The screen content, the top-bar
 * actions and getViewModel each obtain an InventoryConflictViewModel through hiltViewModel.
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
import com.galrerio.ui.viewmodels.InventoryConflictViewModel

object InventoryConflictScreenRoute: Routable {

    /**
     * Key under which navigate stores the ConflictReplication in AppState, since the route string
     * carries no arguments.
     */
    const val INVENTORY_CONFLICT_ARG = "inventory_conflict_arg"

    override val route: String
        get() {
            return "inventory/conflict"
        }
 
    override val title: Int
        get() {
            return R.string.title
        }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // navStack is not read here, so any data the screen needs comes from AppState rather than
        // from the back stack entry.
        val viewModel: InventoryConflictViewModel = hiltViewModel()

        InventoryConflictScreen(
            appState = appState,
            viewModel = viewModel
        )
    }

    fun navigate(
        appState: AppState,
        conflictReplication: ConflictReplication
    ) {
        appState.sendComplexObject<ConflictReplication>(INVENTORY_CONFLICT_ARG, conflictReplication)
        appState.navigate(route)
    }

    @Composable
    override fun getActions(
        appState: AppState
    ): List<TopBarAction> {
        val viewModel: InventoryConflictViewModel = hiltViewModel()

        // Two top-bar actions, help then save, and each callback passes appState to the view
        // model.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.help),
                onClick = { viewModel.actionHelp(appState) }
            ),
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.executeSave(appState = appState) }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: InventoryConflictViewModel = hiltViewModel()
        return viewModel
    }
}
