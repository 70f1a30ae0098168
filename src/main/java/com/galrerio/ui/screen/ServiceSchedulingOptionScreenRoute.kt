/*
 * Registers the scheduling options screen under a fixed route and tells the navigation host how to
 * draw it with a ServiceSchedulingOptionViewModel. It has no top-bar actions and is titled by
 * R.string.options; callers open it through navigate.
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
import com.galrerio.ui.viewmodels.ServiceSchedulingOptionViewModel

object ServiceSchedulingOptionScreenRoute: Routable{

	override val route: String = "service/scheduling/option/screen"

	fun navigate(appState: AppState) {
		appState.navigate(route)
	}

	@Composable
	override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
		// Passing navStack scopes the view model to this back-stack entry, so one instance lasts
		// for the visit until the entry is popped.
		val viewModel = hiltViewModel<ServiceSchedulingOptionViewModel>(navStack)

		ServiceSchedulingOptionScreen(
			appState = appState,
			viewModel = viewModel
		)
	}

	@Composable
	override fun getViewModel(): BaseViewModel {
		val viewModel = hiltViewModel<ServiceSchedulingOptionViewModel>()

		return viewModel
	}

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {

		// An empty list leaves the top bar without action buttons for this screen.
		return emptyList()
	}

	override val title: Int
		get() = R.string.options
}
