/*
 * Renders a popup product list for picking an item either for stock removal or for goods receipt,
 * driven by PopupProductStockRemoveViewModel. The main composable ties the app bar and bottom bar
 * to the view model's search bar flag. It shows either an empty state or the product cards, and
 * restores the bottom bar when it leaves composition. Tapping a card sends the product to the
 * lost-item screen or the entrance screen depending on isRequestFrom, while the search field
 * reruns the view model query as the text changes.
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
import com.galrerio.ui.viewmodels.PopupProductStockRemoveViewModel

@Composable
fun ProductPopupStockRemoveScreen(
    appState: AppState,
    viewModel: PopupProductStockRemoveViewModel
){

    // Keyed on the view model and app state. On disposal the bottom bar is shown again, because
    // the lines below may have hidden it while the search bar was open.
    AppDisposableEffect(
        viewModel,
        appState,
        onDispose = {
            appState.hideBottomBar.value = false
        }
    )

    // Runs on every recomposition. With the search bar open, both the bottom bar and the app bar
    // are hidden; with it closed, both are shown.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value


    AppColumnScroll(false){

        if(viewModel.showSearchBar.value){
            showSearchBarOnScreen(viewModel.query, viewModel)
        }

        // An empty product list shows the product-themed empty state instead of the cards.
        if(viewModel.productList.isEmpty().orTrue()){
            AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.PRODUCT,
            )
        }else{
            ScreenMainContent(appState, viewModel)
        }
    }


}

@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: PopupProductStockRemoveViewModel
){
    AppGenerateSession(
        list = viewModel.productList,
    ){
        // Every entry is cast to ProductSession, and the card price comes from the product's cost
        // formatted as currency.
        val current = it as ProductSession
        val product = current.product
        AppImageCardItem(
            appState = appState,
            cardProductItem = CardImageItemProduct(
                price = product?.cost.toMoneyCurrency(),
                product = product
            ),
        ){
            // Products already in the current sale are not selectable
            if(!viewModel.isProductInCurrentSale(product!!)) {
                // Only STOCK_REMOVAL and GOODS_RECEIPT lead to another screen; any other
                // isRequestFrom value makes the tap do nothing.
                if (viewModel.isRequestFrom == IsRequestFromEnum.STOCK_REMOVAL) {
                    ProductLostItemScreenRoute.navigate(
                        appState = appState,
                        productParameter = ProductParameter(
                            product = product
                        )
                    )
                }else if(viewModel.isRequestFrom == IsRequestFromEnum.GOODS_RECEIPT){
                    InputProductEntranceScreenRoute.navigate(
                        appState = appState,
                        inputProductEntranceParameter = InputProductEntranceParameter(
                            product = product
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: PopupProductStockRemoveViewModel
){
    // Remembered so that the same FocusRequester stays attached to the field across
    // recompositions.
    val requester = remember{ FocusRequester() }

    // Submitting searches with the field's current text, and every edit reruns executeQuery with
    // the new value. Cancelling queries with an empty string and then hides the search bar, which
    // the screen turns into showing the app bar and bottom bar again.
    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        onSearchSearchAction = {
            viewModel.executeQuery(query.value)
        },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        modifier = Modifier
            .focusRequester(requester),
        onValueChange = {
            viewModel.executeQuery(it)
        }
    )
}
