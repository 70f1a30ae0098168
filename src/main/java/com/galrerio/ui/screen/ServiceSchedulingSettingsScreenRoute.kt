/*
 * Hooks the scheduling settings screen into navigation, drawing it with an
 * AppointmentsConfigViewModel and titling it with R.string.settings. Its top bar has one text-only
 * save action, which forwards to the view model with the AppState.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.AppointmentsConfigViewModel
import com.galrerio.ui.viewmodels.BaseViewModel

object ServiceSchedulingSettingsScreenRoute: Routable{

	override val route: String = "service/scheduling/settings/screen"

	fun navigate(appState: AppState) {
		appState.navigate(route)
	}

	@Composable
	override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
		// Passing navStack scopes the view model to this back-stack entry.
		val viewModel = hiltViewModel<AppointmentsConfigViewModel>(navStack)

		ServiceSchedulingSettingsScreen(
			appState = appState,
			viewModel = viewModel,
		)
	}

	@Composable
	override fun getViewModel(): BaseViewModel {
		val viewModel = hiltViewModel<AppointmentsConfigViewModel>()

		return viewModel
	}

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {
		// Resolved from the owner current where the top bar is composed, not explicitly from
		// navStack.
		val viewModel = hiltViewModel<AppointmentsConfigViewModel>()

		return listOf(
			TopBarAction(
				description = stringResource(R.string.top_menu_save_option),
				navAction = {
					viewModel.savingTestingServer(appState)
				}
			)
		)
	}

	override val title: Int
		get() = R.string.settings
}
