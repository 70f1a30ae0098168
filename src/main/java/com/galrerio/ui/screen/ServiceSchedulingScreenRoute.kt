/*
 * Wires the calendar scheduling screen into navigation: its route, content backed by a
 * CalendarViewModel, a calendar title, and a top bar with an add button and an overflow menu.
 * Every action lambda only forwards to the view model.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CalendarViewModel

object ServiceSchedulingScreenRoute: Routable{

	override val route: String = "service/scheduling/screen"

	fun navigate(appState: AppState) {
		appState.navigate(route)
	}

	@Composable
	override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
		val viewModel = hiltViewModel<CalendarViewModel>(navStack)

		ServiceSchedulingScreen(
			appState = appState,
			viewModel = viewModel,
		)
	}

	@Composable
	override fun getViewModel(): BaseViewModel {
		val viewModel = hiltViewModel<CalendarViewModel>()

		return viewModel
	}

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {
		// Without a back-stack entry, this resolves from whichever ViewModelStoreOwner is current
		// where the top bar is composed, so it is GetContent's instance only when that owner is
		// this entry.
		val viewModel = hiltViewModel<CalendarViewModel>()
		// The context is read during composition because the click lambda below runs outside
		// composition and cannot read LocalContext itself.
		val context = LocalContext.current

		return listOf(
			TopBarAction(
				icon = R.drawable.ic_add,
				navAction = {
					viewModel.actionAddButton(appState)
				},
			),

			TopBarAction(icon = R.drawable.ic_vertical_menu,
			collapseOption = listOf(
				TopBarAction(
					icon = R.drawable.ic_list_option,
					description  = stringResource(R.string.pdf_list),
					navAction = {
						viewModel.pdfList(context = context)
					},
				),
				TopBarAction(
					icon = R.drawable.ic_search,
					description  = stringResource(R.string.search_by_date),
					navAction = {
						viewModel.sendToReportByDate()
					},
				),
			),
			onClick = {
				viewModel.menuAction()
			}
			)
		)
	}

	override val title: Int
		get() = R.string.calendar
}
