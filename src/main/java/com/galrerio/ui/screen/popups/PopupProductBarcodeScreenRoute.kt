/*
 * Declares the navigation route for the popup that picks products for barcode generation, and the
 * top bar actions shown on it. A caller opens the popup through navigate, which stores the chosen
 * products and the page size type on AppState before it triggers navigation to the route.
 * GetContent builds the screen with a view model scoped to the back stack entry. getActions and
 * getViewModel obtain the view model through the default Hilt owner. The top bar actions forward
 * search, scan, add and save requests to that view model.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.ProductRegisterRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PopupProductBarcodeViewModel
import com.galrerio.ui.viewmodels.ProductToGenerateBarCode
import com.galrerio.util.ParameterUtil

object PopupProductBarcodeScreenRoute : Routable {
    override val title: Int get() = R.string.products
    override val route: String get() = "popup/products/barcode/add"

    /**
     * Key under which navigate stores the chosen product list for the destination to read.
     */
    val CHOOSE_PRODUCTS_LIST_ARG = "choose_prod_list"

    val CLOSE_WINDOWN_ARG = "close_windown_arg"

    fun navigate(
        appState: AppState,
        chosenProducts: List<ProductToGenerateBarCode>,
        selectedType: SizePagePDFBarCodeEnum?,
    ) {
        // Both objects are stored before appState.navigate runs, so they are already on AppState
        // when the destination starts. A null selectedType is stored as is.
        appState.sendComplexObject("selected_type_arg", selectedType)
        appState.sendComplexObject(CHOOSE_PRODUCTS_LIST_ARG, chosenProducts)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack scopes the view model to this back stack entry, so it lives as long as
        // that entry does.
        val viewModel = hiltViewModel<PopupProductBarcodeViewModel>(navStack)
        PopupProductBarcodeScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel: PopupProductBarcodeViewModel = hiltViewModel()

        // The scanner result is handed straight to actionToScanner. The launcher is remembered in
        // composition, so the scan action below reuses it.
        val launcher = AppRememberBarcode { code -> viewModel.actionToScanner(code) }

        return listOf(
            TopBarAction(
                icon = R.drawable.ic_search,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.search_icon_description),
            ) {
                // freeClick is called before the bar opens, in the same way as in the scan action.
                ParameterUtil.Block.freeClick()
                viewModel.showSearchBar()
            },
            TopBarAction(
                icon = R.drawable.ic_barcode_scan,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.barcode_icon_description),
            ) {
                ParameterUtil.Block.freeClick()
                launcher.launch(AppBarcode.getScanOptions())
            },
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.add_icon_description),
                alwaysVisible = true
            ) {
                // The current view model is handed to the register route along with appState.
                ProductRegisterRoute.navigate(appState, viewModel = viewModel)
            },
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                alwaysVisible = true
            ) {
                // Save takes appState, so the view model can navigate or show feedback after
                // saving.
                viewModel.actionSave(appState)
            }
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<PopupProductBarcodeViewModel>()
    }
}
