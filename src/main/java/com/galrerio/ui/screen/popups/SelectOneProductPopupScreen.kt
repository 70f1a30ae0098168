/*
 * Shows a list of products grouped into sessions so the user can pick exactly one; tapping a card
 * passes that product to setResultProduct on the view model. The view model's showSearchBar flag
 * drives both the inline search field and whether the app's top and bottom bars are hidden.
 * Typing, submitting and cancelling in the search field all go through executeQuery; cancel clears
 * the filter with an empty query and then hides the bar.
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
import com.galrerio.ui.viewmodels.PopupProductChooseViewModel

/**
 * Module-internal key for the single-product result, kept as a constant so writer and reader use
 * the same string.
 */
internal const val SELECT_ONE_PRODUCT_RESULT = "select_one_product_result"

@Composable
fun SelectOneProductPopupScreen(
    appState: AppState,
    viewModel: PopupProductChooseViewModel
) {
    AppDisposableEffect(viewModel, appState)
    // Recomputed on every recomposition, so showing the search bar hides the bottom bar and the
    // app bar, and closing it restores both.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {
        if(viewModel.showSearchBar.value)
            showSearchBarOnScreen(
                state = viewModel.query,
                model = viewModel
            )
        // With no products the empty-state view for the PRODUCT table is shown and
        // AppGenerateSession is not composed.
        if(viewModel.productList.isEmpty().orTrue()) AppEmptyState(appState = appState, bte = BackgroundTableEnum.PRODUCT)
        else ScreenMainContent(appState, viewModel)
    }
}

@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: PopupProductChooseViewModel
) = AppGenerateSession(
        list = viewModel.productList
    ){ fullItem ->
        val item = (fullItem as ProductSession).product

        AppImageCardItem(
            appState = appState,
            cardProductItem = CardImageItemProduct(
                price = item?.sale.toMoneyCurrency(),
                product = item,
            ),
            onClick =  { checkNotNull(item)
                viewModel.setResultProduct(
                    appState = appState,
                    product = item
                )
            }
        )
    }

@Composable
private fun showSearchBarOnScreen(
    state: MutableState<String>,
    model: PopupProductChooseViewModel
) {
    // remember keeps one FocusRequester across recompositions so the modifier stays bound to the
    // same requester.
    val focusRequester = remember { FocusRequester() }

    AppSearchField(
        modifier = Modifier.focusRequester(focusRequester),
        query = state,
        placeholder = stringResource(R.string.placeholder_search),
        onSearch = { model.executeQuery(state.value) },
        onCancelSearch = {
            model.executeQuery("")
            model.showSearchBar(false)
        },
        onQueryChange = { query -> model.executeQuery(query) }
    )
}
