/*
 * Lists the view model's stock-minimum report entries as product cards, each with a description
 * and a minimum label taken from getDataForRow. An optional search field sends every change to
 * executeQuery. While that field is visible, the app bar and the bottom bar are hidden. Tapping a
 * card looks up the product by id and opens ProductRegisterRoute with it.
 */
package com.galrerio.ui.screen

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
import com.galrerio.extension.orZero
import com.galrerio.model.Product
import com.galrerio.model.report.ItemReportStockMinimumSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppImageCardItem
import com.galrerio.ui.components.AppNoRememberGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.viewmodels.ProductStockMinimumViewModel

@Composable
fun ProductStockMinimumScreen(
    appState: AppState,
    viewModel: ProductStockMinimumViewModel
) {
    AppDisposableEffect(viewModel, appState = appState)
    // Both bar flags are written from the same showSearchBar value on every composition, so they
    // always flip together: when the search bar shows, both bars hide, and when it closes, both
    // return.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {
        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(
                query = viewModel.query,
                viewModel = viewModel
            )
        }
        if (viewModel.list.isEmpty().orTrue()) {
            AppEmptyState(appState, bte = BackgroundTableEnum.PRODUCT)
        } else {
            AppNoRememberGenerateSession(viewModel.list) {
                // Each list entry is assumed to be an ItemReportStockMinimumSession. An entry of
                // any other type fails this cast.
                val item = (it as ItemReportStockMinimumSession).item

                // A null id becomes 0 through orZero, so the lookup runs with id 0.
                val product = Product.find(item.id.orZero().toInt())

                val dataRow = viewModel.getDataForRow(item)

                AppImageCardItem(
                    appState,
                    cardProductItem = CardImageItemProduct(
                        productDescription = dataRow.desc,
                        quantity = dataRow.lblMinimum,
                        product = product,
                    ),
                ) {
                    // If find yields null, navigate treats this as a new product and applies the
                    // create-permission check instead of opening the product for editing.
                    ProductRegisterRoute.navigate(
                        appState,
                        product = product,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: ProductStockMinimumViewModel,
) {
    val focusRequester = remember {
        FocusRequester()
    }
    // Typing already calls executeQuery on every change, so the search action re-runs the query
    // with the current text. Cancel first runs the query with an empty string, then hides the bar,
    // which brings both app bars back through the flags set in ProductStockMinimumScreen.
    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        modifier = Modifier
            .focusRequester(focusRequester),
        onSearchSearchAction = {
            viewModel.executeQuery(query.value)
        },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        onValueChange = {
            viewModel.executeQuery(it)
        },
    )
}
