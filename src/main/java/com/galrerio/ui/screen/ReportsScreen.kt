/*
 * Draws the reports screen: ties the controller to the app state through a disposable effect, then
 * lays out one menu session per entry the controller returns, inside a scrolling column.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppMenuSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportViewController

@Composable
fun ReportsScreen(appState: AppState, viewModel: ReportViewController) {
    val context = LocalContext.current

    AppDisposableEffect(controller = viewModel, appState = appState)

    AppColumnScroll {
        // Called again on every recomposition.
        viewModel.getSessionsToBuildTheScreen(appState, context).forEach { sessionMenuData ->
            AppMenuSession(appState, sessionMenuData)
        }
    }
}
