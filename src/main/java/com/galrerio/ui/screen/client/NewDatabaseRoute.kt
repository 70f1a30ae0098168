/*
 * Supplies the navigation entry for the account-creation screen. GetContent obtains a
 * Hilt-provided NewDatabaseViewModel and passes it with the app state to NewDatabaseScreen. The
 * top bar gets no actions, and the title is read from a string resource.
 */
package com.galrerio.ui.screen.client

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.NewDatabaseViewModel

import kotlin.collections.emptyList

object NewDatabaseRoute : Routable {
	override val route: String = "create/login"

	@Composable
	override fun GetContent(
		appState: AppState,
		navStack: NavBackStackEntry
	) {
		val viewModel = hiltViewModel<NewDatabaseViewModel>()
		NewDatabaseScreen(appState, viewModel)
	}

	@Composable
	override fun getActions(
		appState: AppState
	): List<TopBarAction> {
		return emptyList()
	}

	override val title: Int
		get() = R.string.create_login

	@Composable
	override fun getViewModel(): BaseViewModel {
		// hiltViewModel is scoped to the current ViewModelStoreOwner, so under the same back stack
		// entry this returns the same instance that GetContent passes to the screen.
		val viewModel = hiltViewModel<NewDatabaseViewModel>()
		return viewModel
	}
}
