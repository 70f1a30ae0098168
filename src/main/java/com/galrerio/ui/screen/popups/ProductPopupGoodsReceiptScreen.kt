/*
 * Shows a product list that the user taps to choose a product for a goods receipt or a stock
 * removal. The root composable switches the top and bottom bars off while the search bar is open.
 * It then shows either an empty state or a card per product. Tapping a card opens the entrance
 * screen or the lost item screen, according to the view model's isRequestFrom. The search field
 * sends every change, submit and cancel to executeQuery, so the shown list follows the query.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.ProductSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppImageCardItem
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.InputProductEntranceParameter
import com.galrerio.ui.screen.InputProductEntranceScreenRoute
import com.galrerio.ui.screen.expenses.ProductLostItemScreenRoute
import com.galrerio.ui.screen.expenses.ProductParameter
import com.galrerio.ui.viewmodels.PopupProductGoodsReceiptViewModel

@Composable
fun ProductPopupGoodsReceiptScreen(appState: AppState, viewModel: PopupProductGoodsReceiptViewModel) {

    // The callback resets hideBottomBar to false. remember(appState) keeps the same lambda across
    // recompositions and builds a new one only when appState changes.
    AppDisposableEffect(viewModel, appState, callback = remember(appState) {
        { appState.hideBottomBar.value = false }
    })

    // Oculta a barra inferior e a barra do app enquanto a busca está aberta
    appState.hideBottomBar.value = viewModel.showSearchBar.value

    // The app bar is the inverse of the search flag: an open search hides the app bar and the
    // bottom bar.
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {

        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(viewModel.query, viewModel)
        }

        // An empty product list shows the product empty state instead of the cards.
        if (viewModel.productList.isEmpty().orTrue()) {
            AppEmptyState(appState, bte = BackgroundTableEnum.PRODUCT)

        } else {
            ScreenMainContent(appState, viewModel)
        }
    }
}

@Composable
private fun ScreenMainContent(appState: AppState, viewModel: PopupProductGoodsReceiptViewModel) {
    // Each session item is cast to ProductSession to reach its product. The card price comes from
    // the product's sale value formatted as currency.
    AppGenerateSession(viewModel.productList) { itemSession: SessionOrderObject ->

        val itemProduct = (itemSession as ProductSession).product

        AppImageCardItem(
            appState,
            CardImageItemProduct(
                price = itemProduct?.sale.toMoneyCurrency(),
                product = itemProduct
            )
        ) {

            // A product already in the current sale ignores the tap. For any other product, the
            // request origin picks the target screen. An origin other than STOCK_REMOVAL or
            // GOODS_RECEIPT does nothing.
            if (!viewModel.isProductInCurrentSale(itemProduct!!)) {

                if (viewModel.isRequestFrom == IsRequestFromEnum.STOCK_REMOVAL) {

                    val parameter = ProductParameter(product = itemProduct)

                    ProductLostItemScreenRoute.navigate(appState, parameter)

                } else if (viewModel.isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT) {

                    val parameter = InputProductEntranceParameter(product = itemProduct)

                    InputProductEntranceScreenRoute.navigate(appState, parameter)
                }
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(query: MutableState<String>, viewModel: PopupProductGoodsReceiptViewModel,) {
    // Remembered, so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        onSearchSearchAction = { viewModel.executeQuery(query.value) },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        modifier = Modifier.focusRequester(focusRequester),
        onValueChange = viewModel::executeQuery,
    )
}
