/*
 * Shows the sales-by-payment-type result, carrying the result as an argument inside the route
 * instead of through AppState.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportSalesTypePaymentResult

object ReportSalesTypePaymentResultRoute : Routable {

	override val title: Int = R.string.sales_by_payment

	override val routeWithNoArg = "report/sales/by/payment/"

	private const val ARG_RESULT = "arg_result"
	/**
	 * This yields "report/sales/by/payment/{arg_result}", where the braces mark the placeholder
	 * that navigation fills with the argument value.
	 */
	override val route: String
		get() = routeWithNoArg + "{$ARG_RESULT}"

	@Composable
	override fun getViewModel(): BaseViewModel? = null

	@Composable
	override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

	@Composable
	override fun GetContent(
		appState: AppState,
		navStack: NavBackStackEntry
	) {
		// Reads the arg_result argument of this back stack entry and converts it into a
		// ReportSalesTypePaymentResult for the screen.
		val result = getJsonParameterAsObject(navStack, ARG_RESULT, ReportSalesTypePaymentResult::class.java)
		ReportSalesTypePaymentResultScreen(appState, result)
	}
}
