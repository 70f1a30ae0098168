/*
 * Defines a navigation destination for the provider sales report result screen. Callers go through
 * navigate, which stores the report parameters in app state before moving to the route. The
 * content and getViewModel both obtain the same Hilt view model type.
 */
package com.galrerio.ui

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportResultParameters
import com.galrerio.ui.viewmodels.ReportSaleProviderResultViewModel

object ReportSaleForProviderResultScreenRoute : Routable {

	fun navigate(appState: AppState, parameters: ReportResultParameters) {
		// Stored under a fixed key before navigating, so the parameters are in place when the
		// destination opens.
		appState.sendComplexObject("arg_provider_parameter_for_result", parameters)
		appState.navigate(route)
	}

	override val route: String get() {
		return "menu/provider/sales/report/result"
	}

	@Composable
	override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
		// Within one owner, hiltViewModel returns the instance that getViewModel also gets.
		val model = hiltViewModel<ReportSaleProviderResultViewModel>()
		ReportSaleProviderResultScreen(appState, model)
	}

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> {
		return emptyList()
	}

	@Composable
	override fun getViewModel(): BaseViewModel {
		return hiltViewModel<ReportSaleProviderResultViewModel>()
	}

	override val title: Int get() {
		return R.string.result
	}

}
