/*
 * Registers the barcode-type screen under route "menu/barcode/types" with the types string as
 * title and no top-bar actions, obtaining ChooseTypeBarcodeViewModel through Hilt.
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
import com.galrerio.ui.viewmodels.ChooseTypeBarcodeViewModel

object BarCodeLabelScreenRoute: Routable {
    override val route: String get() = "menu/barcode/types"

    override val title: Int get() = R.string.types

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ChooseTypeBarcodeViewModel>()

    /**
     * The navStack entry goes unused; content is built from appState and a Hilt-provided
     * ChooseTypeBarcodeViewModel.
     */
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) =
        BarCodeLabelScreen(
            appState = appState,
            viewModel = hiltViewModel<ChooseTypeBarcodeViewModel>()
        )

    /**
     * An empty list gives this screen no top-bar buttons.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

}
