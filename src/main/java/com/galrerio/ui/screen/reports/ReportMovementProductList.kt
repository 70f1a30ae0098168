/*
 * Shows a report screen listing products, with an optional search bar at the top; when the list is
 * empty it shows an empty-state view instead. Search text, search-bar visibility and the product
 * list all live in ReportMovementProductListViewModel, so this code only reads that state and
 * sends queries back to it. The list is grouped into sessions, and each session is drawn as an
 * image card with a formatted sale price. Tapping a card opens the movement list route for that
 * product.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Product
import com.galrerio.model.ProductSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppImageCardItem
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.components.AppShowSearchBarOnScreen
import com.galrerio.ui.viewmodels.ReportMovementProductListViewModel

@Composable
fun ReportMovementProductList(appState: AppState) {
    // hiltViewModel resolves against the current ViewModelStoreOwner, so the route's top-bar
    // actions share this instance only when they are composed under the same owner.
    val model: ReportMovementProductListViewModel = hiltViewModel()


    AppColumnScroll(false) {
        // The bar is shown only while the model's flag is true; its own cancel action can set the
        // flag false again.
        if (model.showSearchBar.value) {
            AppShowSearchBarOnScreen(
                query = model.querySearch,
                showSearchBar = model.showSearchBar,
                executeQuery = { model.executeQuery(it) }
            )
        }

        // An empty product list shows the product-themed empty state instead of the list.
        if (model.productList.isEmpty().orTrue()) {
            AppEmptyState(
                state = appState,
                backgroundTable = BackgroundTableEnum.PRODUCT
            )
        } else {
            ScreenMainContentMovementList(
                appState,
                model.productList,
                onItemClick = { appState.navigate(ReportMovementListScreenRoute.getRoute(appState, it)) }
            )
        }
    }
}


@Composable
private fun ScreenMainContentMovementList(
    appState: AppState,
    list: List<SessionOrderObject>,
    onItemClick: (Product) -> Unit
) {
    // Every element must be a ProductSession, because the unchecked cast below throws for any
    // other SessionOrderObject subtype.
    AppGenerateSession(
        list = list,
        content = { session ->
            val product = (session as ProductSession).product
            AppImageCardItem(
                appState,
                cardProductItem = CardImageItemProduct(
                    price = product?.sale.toMoneyCurrency(),
                    product = product
                ),
                onClick = { product?.let(onItemClick) })
        },
    )
}

@Composable
private fun showSearchBarOnScreen(state: MutableState<String>, model: ReportMovementProductListViewModel) {
    // Remembering the FocusRequester keeps one instance across recompositions, so the modifier
    // stays attached to the same requester.
    val focusRequester = remember { FocusRequester() }
    AppSearchField(
        query = state,
        placeHolder = stringResource(R.string.placeholder_search),
        modifier = Modifier.focusRequester(focusRequester),
        onCancelSearch = {
            model.executeQuery("")
            model.showSearchBar(false)
        },
        onSearch = { model.executeQuery(state.value) },
        onValueChange = { model.executeQuery(it) }
    )
}
