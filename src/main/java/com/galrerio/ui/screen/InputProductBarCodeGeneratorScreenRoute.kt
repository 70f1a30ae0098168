/*
 * Declares the route for a barcode generator screen. navigate stores a BarcodeImpressItem in
 * AppState and then moves to the route. The screen builds its view model scoped to the back-stack
 * entry. The toolbar offers a single trash action that calls actionDelete on a view model obtained
 * from the default owner.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BarcodeImpressItem
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.InputProductBarCodeGeneratorViewModel

object InputProductBarCodeGeneratorScreenRoute : Routable {
    /**
     * The key's value differs from its name. The sender and any receiver must use this constant
     * rather than a literal.
     */
    const val BARCODE_IMPRESS_ITEM_ARG: String = "product_arg"
    override val route: String = "product/item/barcode/generator"

    fun navigate(appState: AppState, barcodeImpressItem: BarcodeImpressItem) {
        // The item is stored before navigating so the destination can read it.
        appState.sendComplexObject(BARCODE_IMPRESS_ITEM_ARG, barcodeImpressItem)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<InputProductBarCodeGeneratorViewModel>(navStack)
        InputProductBarCodeGeneratorScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<InputProductBarCodeGeneratorViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved through the default owner, not navStack, so it is not necessarily the same
        // instance the screen uses.
        val viewModel = hiltViewModel<InputProductBarCodeGeneratorViewModel>()
        return listOf(
            TopBarAction(R.drawable.ic_trash_outline){
                viewModel.actionDelete()
            }
        )
    }

    override val title: Int = R.string.item
}
