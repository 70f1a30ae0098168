/*
 * Renders a list of products where the user types how many labels to print for each one, against a
 * maximum taken from the view model's selected type. The public composable ties the app bars to
 * the view model's search-bar flag and shows the optional search field and a stock-only filter. It
 * then shows either an empty state or the product cards. Each card keeps its own remembered
 * quantity text, seeded from findIfFilled, and reports edits back to the view model through
 * editBegin when editing starts and editEnd when it stops. The search field calls executeQuery on
 * each keystroke and on submit.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.extension.orZeroString
import com.galrerio.model.Product
import com.galrerio.model.ProductSession
import com.galrerio.model.ProductUtil
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppShowStock
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.PopupProductBarcodeViewModel

@Composable
fun PopupProductBarcodeScreen(
    appState: AppState,
    viewModel: PopupProductBarcodeViewModel
) {
    AppDisposableEffect(viewModel, appState)
    // Both bar flags are reassigned on every recomposition, so they always follow showSearchBar:
    // while the search bar is open, the bottom bar and the app bar are both hidden.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = viewModel.showSearchBar.value.not()
    AppColumnScroll(false) {
        // The search field is only composed while the flag is set, so closing it removes the field
        // from the column.
        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(viewModel.query, viewModel)
        }
        AppShowStock(
            checkedState = viewModel.showOnlyStock,
            onCheckedChange = { viewModel.changeSearchByStock(it) },
            onQuestionClick = {
                viewModel.setMsgHelp(appState.stringFromResources(R.string.products_with_stock_help_without_service))
            }
        )
        // An empty product list shows the product empty-state table instead of the card list.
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
    viewModel: PopupProductBarcodeViewModel
) {
    // The counter shows selectedQuantity over the selected type's max; with no selected type the
    // max falls back through orZero, so the line reads like "… :  3 / 0".
    AppText("${stringResource(R.string.labels)} :  ${viewModel.selectedQuantity.value} / ${viewModel.selectedType?.max.orZero()}")
    // Each item is cast to ProductSession, so any other item type throws; a session whose product
    // is null produces no card.
    AppGenerateSession(viewModel.productList) {
        (it as ProductSession).product?.let { product ->
            ProductCardItem(appState, product, viewModel)
        }
    }
}

@Composable
private fun ProductCardItem(
    appState: AppState,
    product: Product,
    viewModel: PopupProductBarcodeViewModel
) {
    // The OK-button flag is remembered without a key, so it stays tied to this card's slot in the
    // composition rather than to the product.
    val isToShowButton = remember { mutableStateOf(false) }
    val focusManagement = LocalFocusManager.current
    // Keyed on product, so a different product resets the shown code; the state itself is handed
    // to editBegin, and any value written into it appears under the description.
    val productCode = remember(product) { mutableStateOf(product.code.orEmpty()) }
    // Not remembered, so the stock data is fetched again on every recomposition of the card.
    val dataProduct = viewModel.getDataProduct(product)
    // Seeded once per product from findIfFilled(product.id); a null result leaves the text empty,
    // so the "0" placeholder shows.
    val numberQuantity = remember(product) { mutableStateOf(viewModel.findIfFilled(product.id) ?: "") }
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        ),
        modifier = Modifier
            .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 95.dp)
    ) {
        Column(
            Modifier.fillMaxSize().padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The thumbnail is drawn only when ProductUtil.isToShowImage() allows it;
                // otherwise the text column starts at the card edge.
                if (ProductUtil.isToShowImage()) {
                    AppProductImage(appState, product)
                }
                Column(
                    Modifier.weight(8f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            Modifier.fillMaxWidth().padding(start = Dimens.smallPadding).weight(12f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            AppDescriptionProductAsText(product.description)
                            AppText(productCode.value,
                                color = textMaterialGray, fontSize = 12.sp,
                                maxLines = 1)
                        }
                    }
                }
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    Modifier.weight(6f).padding(top = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The quantity text is capped at 8 characters and right-aligned; the view
                    // model only sees it through the editing toggle below.
                    AppNumberTextField(
                        value = numberQuantity,
                        onEditingToggle = { editing ->
                            if (editing) {
                                // When editing starts, editBegin receives the code state, the
                                // product, the button flag and two callbacks. The first callback
                                // hides OK and clears focus, which in turn ends editing. The
                                // second callback shows OK.
                                viewModel.editBegin(
                                    productCode,
                                    product,
                                    isToShowButton,
                                    { isToShowButton.value = false; focusManagement.clearFocus() },
                                    { isToShowButton.value = true })
                            } else {
                                // When editing stops, OK is hidden first and then the text, passed
                                // through orZeroString, is committed with editEnd.
                                if (isToShowButton.value) isToShowButton.value = false
                                viewModel.editEnd(product, numberQuantity.value.orZeroString())
                            }
                        },
                        modifier = Modifier.width(200.dp),
                        placeholder = "0",
                        maxLength = 8,
                        textAlign = TextAlign.End,
                        label = stringResource(R.string.labels)
                    )
                    if (isToShowButton.value) {
                        // Clicking OK only hides the button; the quantity reaches the view model
                        // only when editing toggles off.
                        AppButton(text = "OK", onClick = {
                            isToShowButton.value = false
                        }, modifier = Modifier.padding(start = 4.dp), values = PaddingValues(start = 8.dp, end = 8.dp))
                    }
                }
                Row(
                    Modifier.weight(2f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Stock text from getDataProduct; a missing lblStock is passed through
                    // orZeroString before display.
                    AppText(
                        dataProduct.lblStock.orZeroString(),
                        align = TextAlign.End,
                        modifier = Modifier.padding(start = Dimens.smallPadding),
                        fontSize = 18.sp
                    )
                    // The null contentDescription marks the inventory icon as decorative, so
                    // accessibility services skip it.
                    Image(
                        painter = painterResource(R.drawable.icon_color_inventary),
                        contentDescription = null,
                        Modifier.size(Dimens.iconSize)
                    )
                }
            }
        }
    }
}

/**
 * Shared query state lives in the view model, so the typed text survives the field leaving and
 * re-entering composition.
 */
@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: PopupProductBarcodeViewModel
) {
    // Remembered so that the modifier and the close callback use the same FocusRequester instance
    // across recompositions.
    val focus = remember { FocusRequester() }
    // The arguments in order are the query, the placeholder, a submit callback that reruns the
    // current query, and a close callback. The close callback first runs an empty query, then
    // hides the bar, then requests focus on the field.
    AppSearchField(
        query,
        stringResource(R.string.placeholder_search),
        { viewModel.executeQuery(query.value) },
        { viewModel.executeQuery(""); viewModel.showSearchBar(false); focus.requestFocus() },
        modifier = Modifier.focusRequester(focus),
        onValueChange = { viewModel.executeQuery(it) }
    )
}
