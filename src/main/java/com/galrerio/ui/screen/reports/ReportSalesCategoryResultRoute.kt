/*
 * Shows a computed sales-by-category result on its own screen, passing the result object through
 * AppState rather than in the route string. navigate has to be used to open it, because it stores
 * the object under RESULT_ARG before navigating, and GetContent reads the object back under the
 * same key.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportSalesCategoryResult

object ReportSalesCategoryResultRoute : Routable {

	override val title: Int = R.string.EnumOptionPermitions_SALES_BY_CATEGORY

	override val route = "report/sales/by/categories/result"

	@Composable
	override fun getViewModel(): BaseViewModel? = null

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

	const val RESULT_ARG = "result_arg"
	fun navigate(appState: AppState, reportSalesCategoryResult: ReportSalesCategoryResult) {
		// The object must be stored before navigation so that it is already present when
		// GetContent runs.
		appState.sendComplexObject(RESULT_ARG, reportSalesCategoryResult)
		appState.navigate(route)
	}



	@Composable
	override fun GetContent(
		appState: AppState,
		navStack: NavBackStackEntry
	) {
		// If nothing is stored under the key, for example when the route is reached without
		// navigate, the result is null and the screen closes itself.
		val result = appState.receiveComplexObject(RESULT_ARG, false) as ReportSalesCategoryResult?

		if(result == null)
			appState.closeScreen()
		else
			ReportSalesCategoryResult(appState, result)
	}
}
