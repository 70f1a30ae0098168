/*
 * Registers the PDF receipt options screen at "store/settings/sales/receipt/pdf". GetContent
 * obtains a PDFReceiptOptionViewModel scoped to the back stack entry and shows PdfOptionsScreen.
 * getActions adds a single save action to the top bar; its click calls savingTestingServer with
 * appState.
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
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PDFReceiptOptionViewModel

/**
 * PDF receipt options (from the sales receipt settings), at "store/settings/sales/receipt/pdf".
 */
object PdfOptionsRoute : Routable {
    override val route: String
        get() = "store/settings/sales/receipt/pdf"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack ties the view model's lifetime to this back stack entry.
        val viewModel = hiltViewModel<PDFReceiptOptionViewModel>(navStack)
        PdfOptionsScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: PDFReceiptOptionViewModel = hiltViewModel()
        return viewModel
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // getViewModel always returns a PDFReceiptOptionViewModel, so this cast holds. That
        // instance comes from the current view model store owner, not from navStack.
        val viewModel = getViewModel() as PDFReceiptOptionViewModel
        // The click only forwards appState to savingTestingServer; the route itself saves nothing.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.savingTestingServer(appState) }
            )
        )
    }

    override val title: Int
        get() = R.string.pdf
}
