/*
 * Shows a product-picking popup whose tap action depends on why the list was opened. State comes
 * from PopupProductChooseViewModel: showSearchBar toggles the bars and search field, and
 * productList drives the cards. Tapping a product not yet in the current sale opens the
 * stock-removal or goods-receipt screen.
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
import com.galrerio.ui.screen.InputProductEntranceParameter
import com.galrerio.ui.screen.InputProductEntranceScreenRoute
import com.galrerio.ui.screen.expenses.ProductLostItemScreenRoute
import com.galrerio.ui.screen.expenses.ProductParameter
import com.galrerio.ui.viewmodels.PopupProductChooseViewModel

@Composable
fun ProductPopupScreen(
    appState: AppState,
    viewModel: PopupProductChooseViewModel
) {
    // The action passed to AppDisposableEffect sets hideBottomBar back to false.
    AppDisposableEffect(viewModel = viewModel, appState = appState, action = {
        appState.hideBottomBar.value = false
    })
    // These assignments rerun on every recomposition: an open search bar hides both the bottom bar
    // and the app bar.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {

        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(
                query = viewModel.query,
                viewModel = viewModel
            )
        }

        // An empty product list shows the empty state with the PRODUCT background instead of
        // cards.
        if (viewModel.productList.isEmpty().orTrue()) {
            AppEmptyState(appState, bte = BackgroundTableEnum.PRODUCT)
        } else {
            ScreenMainContent(appState, viewModel)
        }
    }
}

@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: PopupProductChooseViewModel
) {
    // Each item is cast to ProductSession, so an item of another type throws ClassCastException.
    AppGenerateSession(list = viewModel.productList) { sessionItem ->
        val product = (sessionItem as ProductSession).product
        AppImageCardItem(appState = appState, CardImageItemProduct(
            product?.sale.toMoneyCurrency(),
            product = product
        )) {
            // product!! throws if the session holds no product. A product already in the sale, or
            // any other request source, makes the tap do nothing.
            if (!viewModel.isProductInCurrentSale(product!!)) {
                if (viewModel.isRequestFrom() == IsRequestFromEnum.STOCK_REMOVAL) {
                    ProductLostItemScreenRoute.navigate(appState, ProductParameter(product = product))
                } else if (viewModel.isRequestFrom() == IsRequestFromEnum.GOODS_RECEIPT) {
                    InputProductEntranceScreenRoute.navigate(appState, InputProductEntranceParameter(product = product))
                }
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: PopupProductChooseViewModel
) {
    val focusRequester = remember { FocusRequester() }
    // The query runs on submit and on each edit. Cancel runs an empty query and then hides the
    // bar, leaving query.value as it was.
    AppSearchField(query, label = stringResource(R.string.placeholder_search),
        onSearchSearchAction = {
            viewModel.executeQuery(query.value)
        },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        modifier = Modifier.focusRequester(focusRequester),
        onValueChange = {
            viewModel.executeQuery(it)
        }
    )
}
