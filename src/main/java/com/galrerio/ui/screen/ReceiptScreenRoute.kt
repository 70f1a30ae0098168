/*
 * Registers the receipt screen with the navigation layer by supplying its title, route, view
 * model, content and top bar actions. The content obtains its ReciptViewModel scoped to the back
 * stack entry it is given. getViewModel and getActions call hiltViewModel with no owner argument,
 * so they resolve against the current composition's default owner. The two top bar buttons hand
 * appState to the view model's thermal and PDF generation actions.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReciptViewModel

object ReceiptScreenRoute : Routable {

    const val RECEIPT_PARAMETERS_ARG: String = "receipt_parameters_arg"

    override val title: Int
        get() = R.string.receipt

    /**
     * This is a fixed path with no argument placeholders.
     */
    override val route: String get() = "menu/generate/cash/receipt"

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReciptViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {

        // Passing navStack ties this instance to that back stack entry's lifetime.
        val viewModel: ReciptViewModel = hiltViewModel(navStack)

        ReceiptScreen(
            appState = appState,
            viewModel = viewModel,
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel: ReciptViewModel = hiltViewModel()
        // The printer icon comes first and triggers thermal output; the PDF icon comes second and
        // triggers receipt generation.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_printer_settings,
                onClick = { viewModel.actionGenerateThermal(appState) },
            ),
            TopBarAction(
                icon = R.drawable.ic_file_pdf_box,
                onClick = { viewModel.actionGenerateReceipt(appState) },
            )
        )
    }
}
