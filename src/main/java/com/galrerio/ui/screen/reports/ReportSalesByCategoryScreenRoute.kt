/*
 * Registers the sales-by-category report screen with navigation, supplying its title, route, three
 * top-bar actions and its content. getViewModel, getActions and GetContent each request
 * ReportSalesCategoryViewModel through hiltViewModel, so within one back stack entry they share
 * one instance. That shared instance is what lets the top-bar callbacks change state that the
 * report screen then reads.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportSalesCategoryViewModel

object ReportSalesByCategoryScreenRoute : Routable {

	override val title = R.string.EnumOptionPermitions_SALES_BY_CATEGORY

	override val route = "report/sales/by/categories/"

	@Composable
	override fun getViewModel(): BaseViewModel
		= hiltViewModel<ReportSalesCategoryViewModel>()

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {
		// Resolved again here so the callbacks act on the same view model instance that GetContent
		// hands to the screen.
		val viewModel = hiltViewModel<ReportSalesCategoryViewModel>()
		// The context is captured during composition and later passed to the help and PDF calls,
		// which run outside composition.
		val context = LocalContext.current
		// The first two actions call view model methods, while the third only sets
		// openDialogDataOrGraphicState to true and leaves showing the dialog to whatever observes
		// that state.
		return listOf(
			TopBarAction(
				iconId = R.drawable.ic_help_circle,
				iconTextType = "PDF",
				isSynhronizedVisualState = true,
				callBack = { viewModel.showHelpScreen(appState, context) }
			),

			TopBarAction(
				iconId = R.drawable.ic_report_file_filled_128dp,
				iconTextType = "PDF",
				isSynhronizedVisualState = true,
				callBack = { viewModel.actionGeneratePDF(appState, context) }
			),

			TopBarAction(
				iconId = R.drawable.ic_report_edit_square_128dp,
				isSynhronizedVisualState = true,
				callBack = { viewModel.openDialogDataOrGraphicState.value = true }
			)
		)
	}

	@Composable
	override fun GetContent(
		appState: AppState,
		navStack: NavBackStackEntry
	) {
		val viewModel = hiltViewModel<ReportSalesCategoryViewModel>()

		ReportSalesByCategoryScreen(
			appState,
			viewModel
		)
	}
}
