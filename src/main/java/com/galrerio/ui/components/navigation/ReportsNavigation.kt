/*
 * Adds the reports section to a navigation graph by registering
 * NavReportBestSellers.ReportBestSellers through the shared addRoute helper, along with the app
 * state.
 */
package com.galrerio.ui.components.navigation

import androidx.navigation.NavGraphBuilder

import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.addRoute
import com.galrerio.ui.components.navigation.reports.NavReportBestSellers

fun NavGraphBuilder.addReportsNavigation(appState: AppState) {
    addRoute(appState, NavReportBestSellers.ReportBestSellers)
}
