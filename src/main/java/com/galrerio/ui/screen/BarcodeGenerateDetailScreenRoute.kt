/*
 * Registers the barcode label detail screen as a navigation destination by supplying its route
 * string, title, body and top-bar actions. Callers enter it through navigate, which stores the
 * chosen page size in AppState under SELECTED_TYPE_ARG and then navigates to the plain route. The
 * body and the actions each resolve BarcodeImpressViewModel with hiltViewModel, so both reach the
 * same instance when they run under the same ViewModelStoreOwner.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BarcodeImpressViewModel
import com.galrerio.ui.viewmodels.BaseViewModel

object BarcodeGenerateDetailScreenRoute: Routable {
    override val route: String
        get() = "barcode/details"

    override val title: Int
        get() = R.string.labels

    const val BARCODE_EDITED_ITEM_ARG = "barcode_edited_item_arg"

    /**
     * Key that navigate uses to store the selected page size in AppState.
     */
    const val SELECTED_TYPE_ARG = "selected_type_arg"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<BarcodeImpressViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<BarcodeImpressViewModel>()
        BarcodeGenerateDetailScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<BarcodeImpressViewModel>()
        return listOf(
            TopBarAction(icon = R.drawable.ic_help_circle) {
                // The help icon and the Generate text action only forward appState to the view
                // model, which handles all the work.
                viewModel.actionHelp(appState)
            },
            TopBarAction(description = stringResource(id = R.string.Generate)) {
                viewModel.generatePdfAction(appState)
            }
        )
    }

    fun navigate(appState: AppState, typeSize: SizePagePDFBarCodeEnum?) {
        // The value is stored before navigating because the route string carries no argument. A
        // null typeSize is passed through unchanged.
        appState.sendComplexObject(SELECTED_TYPE_ARG, typeSize)
        appState.navigate(
            route = route
        )
    }
}
