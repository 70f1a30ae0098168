/*
 * Registers the inventory report screen as a navigation destination through the Routable contract,
 * supplying its route, title string resource, screen content and top bar actions. GetContent,
 * getViewModel and getActions each ask hiltViewModel for a ReportInventaryViewModel. The top bar
 * buttons pass the shared appState to that model when clicked.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportInventaryViewModel

object ReportInventoryScreenRoute : Routable {
    override val route: String get() {
        // The route has no argument placeholders, so GetContent never reads anything from
        // navStack.
        return "report/inventory"
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val model = hiltViewModel<ReportInventaryViewModel>()

        ReportInventoryScreen(
            appState = appState,
            viewModel = model,
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportInventaryViewModel>()
    }

    override val title: Int get() {
        return R.string.inventory
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val model = hiltViewModel<ReportInventaryViewModel>()
        // The context is read here during composition because the onClick lambda below is not
        // composable and cannot read LocalContext, yet generatePDF needs a context.
        val context = LocalContext.current

        // The help and edit actions set showAlways to true, while the PDF action leaves it at
        // TopBarAction's default.
        return listOf(
             TopBarAction(
                 icon = R.drawable.ic_help_circle,
                 description = "Help",
                 showAlways = true,
                 onClick = {
                     model.showHelpScreen(appState)
                 }
             ),
             TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    model.generatePDF(context, appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                iconType = IconTypeEnum.VECTOR,
                showAlways = true,
                onClick = {
                    model.generateReport(appState)
                }
            ),
        )
    }
}
