/*
 * Declares the best-sellers report destination as a Routable, giving its title resource, its route
 * string, its screen content and three top-bar actions. The content and the actions each get a
 * ReportBestSellerViewModel through Hilt and pass the shared AppState into it. The screen and the
 * buttons therefore act on whichever instance hiltViewModel resolves in their own composition.
 */
package com.galrerio.ui.components.navigation.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.reports.ReportBestSellersContent
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportBestSellerViewModel

sealed interface NavReportBestSellers : Routable {

    object ReportBestSellers : NavReportBestSellers {
        override val title = R.string.best_sellers
        /**
         * Navigation to this screen must use this exact path, so changing it also means changing
         * every place that navigates here.
         */
        override val route = "reports/best/sellers"

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // hiltViewModel scopes the instance to the current ViewModelStoreOwner, so the same
            // view model survives recomposition instead of being rebuilt.
            val viewModel: ReportBestSellerViewModel = hiltViewModel()
            ReportBestSellersContent(appState, viewModel)
        }

        @Composable
        override fun getViewModel(): BaseViewModel {
            return hiltViewModel<ReportBestSellerViewModel>()
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            val viewModel: ReportBestSellerViewModel = hiltViewModel()
            // The context is read here because CompositionLocal values can only be read during
            // composition, not inside the onClick lambdas.
            val context = LocalContext.current
            // The actions are listed as help, PDF export, then OK, and OK runs generate with the
            // current appState.
            return listOf(
                TopBarAction(
                    idDrawable = R.drawable.ic_help_circle,
                    hasBackground = true,
                    displayName = "Help",
                    onClick = { viewModel.showHelpScreen(context, appState) },
                ),
                TopBarAction(
                    idDrawable = R.drawable.ic_report_file_filled_128dp,
                    hasBackground = true,
                    displayName = "PDF",
                    onClick = { viewModel.generatePDF(appState, context) },
                ),
                TopBarAction(
                    idDrawable = R.drawable.ic_report_edit_square_128dp,
                    hasBackground = true,
                    displayName = "OK",
                    onClick = { viewModel.generate(appState) },
                )
            )
        }
    }
}
