/*
 * Shows a scrollable list of goods-order report entries for picking a product, with an optional
 * search field and a switch that filters by stock below minimum. The state comes from
 * GoodsOrderPopupProductChooseViewModel: its query, showSearchBar, showOnlyStock and
 * itemReportGoodsOrderList drive what is composed. Tapping a card builds a new ItemProductEntrance
 * for the product and navigates to the goods-order input screen. Search and switch events go back
 * to the view model, which refreshes the list that this screen then recomposes from.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.model.report.ItemReportGoodsOrderSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppProductCodeAsText
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppProductCodeAsText
import com.galrerio.ui.screen.InputProductGoodsOrderScreenRoute
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.GoodsOrderPopupProductChooseViewModel
import com.galrerio.ui.viewmodels.ProductGoodsOrderParameter
import com.galrerio.util.ImageUtil

@Composable
fun GoodsOrderProductPopupScreen(
    appState: AppState,
    viewModel: GoodsOrderPopupProductChooseViewModel
) {
    AppDisposableEffect(viewModel, appState)
    // These two flags are written on every recomposition, so while the search bar is open the
    // bottom bar and app bar are both hidden, and both return once showSearchBar turns false.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {
        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(viewModel.query, viewModel)
        }

        val shouldShowMainContent = viewModel.itemReportGoodsOrderList.isNotEmpty().orFalse()


        AppFormSession {
            // The switch reads showOnlyStock as its checked state, and the new value is handed to
            // searchProduct, which re-runs the search with that filter.
            val isChecked = viewModel.showOnlyStock

            AppSwitchButton(
                description = stringResource(R.string.stock_below_minimum),
                checkedState = isChecked
            ) {
                viewModel.searchProduct(it)
            }
        }

        when {
            // The cards show only when the report list has entries; an empty list shows the
            // product empty state instead.
            shouldShowMainContent -> ScreenMainContent(appState, viewModel)
            else -> AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.PRODUCT
            )
        }
    }
}

@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: GoodsOrderPopupProductChooseViewModel
) {
    // Each entry is cast to ItemReportGoodsOrderSession, so the list must hold only that type.
    AppGenerateSession(viewModel.itemReportGoodsOrderList) { item ->
        val orderItem = item as ItemReportGoodsOrderSession
        val itemReportOrderEntranceCard = orderItem.itemReportGoodsOrder
        // A null id becomes 0 before the lookup, so find(0) runs, and product stays nullable for
        // the card and navigation.
        val product = Product.find(itemReportOrderEntranceCard.id.orZero().toInt())
        // A null category list becomes an empty list, so navigation always gets a non-null list.
        val categories = viewModel.listCategories.orEmpty()

        ProductItemCard(
            appState = appState,
            stockDescription = viewModel.getDescriptionForMinimum(
                obj = itemReportOrderEntranceCard,
                appState = appState
            ),
            product = product,
            onCardClick = {
                if (!viewModel.isProductInCurrentSale(itemReportOrderEntranceCard)) {
                    // Navigation happens only when the product is not in the current sale;
                    // otherwise the tap does nothing.
                    navigateToCategoriesEntrance(
                        listOfCategories = categories,
                        product = product,
                        appState = appState
                    )
                }
            }
        )
    }
}

/**
 * Builds a fresh entrance with isEditing false, so the input screen opens in create mode; a null
 * product leaves the entrance's product unset.
 */
private fun navigateToCategoriesEntrance(
    listOfCategories: List<EntranceProductCategory>,
    product: Product?,
    appState: AppState
) {

    val entrance = ItemProductEntrance().apply {
        product?.let {
            this.product = it
        }
    }

    val data = ProductGoodsOrderParameter(
        isEditing = false,
        itemProductEntrance = entrance,
        listCategories = listOfCategories
    )

    InputProductGoodsOrderScreenRoute.navigate(appState, data)
}

@Suppress("LongMethod")
@Composable
private fun ProductItemCard(
    appState: AppState,
    stockDescription: String,
    product: Product?,
    onCardClick: () -> Unit
) {
    // The card has a fixed height of 85 dp, so the three text lines and the image must fit in it.
    AppDefaultCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onCardClick() },
        height = 85.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .padding(
                        start = Dimens.smallPadding,
                        end = Dimens.smallPadding
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When canShowImage is false, the image is skipped and the text column starts at
                // the row's left padding.
                if (ImageUtil.canShowImage()) {

                    AppProductImage(
                        appState,
                        product,
                        Modifier
                            .padding(end = Dimens.smallPadding)
                    )
                }

                Column(
                    modifier = Modifier
                        .padding(
                            start = Dimens.smallPadding,
                            end = Dimens.smallPadding
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppDescriptionProductAsText(product)
                    AppProductCodeAsText(product)
                    AppText(
                        text = stockDescription,
                        color = textMaterialGray,
                        fontSize = 12.sp
                    )
                }
            }
            // The chevron sits in the Box rather than the Row, so it overlays the card's right end
            // instead of taking row space.
            AppChevronRight(modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    state: MutableState<String>,
    viewModel: GoodsOrderPopupProductChooseViewModel
) {
    // remember keeps one FocusRequester across recompositions, so the modifier stays bound to the
    // same requester.
    val focusRequester = remember { FocusRequester() }

    // The search action runs the query with the current text. Cancel first clears the query with
    // an empty string and then hides the bar, so the list is reset when the bar closes.
    AppSearchField(
        query = state,
        modifier = Modifier.focusRequester(focusRequester),
        label = stringResource(R.string.placeholder_search),
        onSearchSearchAction = { viewModel.executeQuery(state.value) },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
    ) {
        // Each string this trailing lambda receives is passed straight to executeQuery.
        viewModel.executeQuery(it)
    }

}
