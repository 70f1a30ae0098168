/*
 * Renders a product picker for a sale as a sectioned, scrollable list of cards, where tapping a
 * card opens SalesChangeProductItemRoute for that product. ProductPopupSaleScreen keeps the app
 * bar and bottom bar in step with the view model's search-bar flag, then shows the search field,
 * the count label and the stock-only toggle, and either an empty state or the list. For each card,
 * ShowProductListAsSession asks the view model for the price and stock labels and whether the
 * product is already on the sale. That answer picks what the card shows and which of two parameter
 * sets the route receives. The search text is the view model's query MutableState, passed straight
 * to the search field, so it survives the search bar being removed and recomposed.
 */
package com.galrerio.ui.screen.popups

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orFalse
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.extension.orZeroWithNegative
import com.galrerio.model.Product
import com.galrerio.model.ProductLineListPrincipal
import com.galrerio.model.ProductSession
import com.galrerio.model.ProductUtil
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppShowStock
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppProductCodeAsText
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.sales.SalesChangeProductItemRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.PopupProductChooseForSaleViewModel
import com.galrerio.ui.viewmodels.SalesProductParameters

/**
 * Product list screen to choose for sale
 */
@Composable
fun ProductPopupSaleScreen(
    appState: AppState,
    viewModel: PopupProductChooseForSaleViewModel
) {
    AppDisposableEffect(viewModel, appState)

    // These flags are written during composition, so they are reset on every recomposition from
    // showSearchBar. While searching, both the bottom bar and the app bar are hidden and the
    // search field takes their place. When the flag turns false, both bars come back.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {
        // search bar
        if (viewModel.showSearchBar.value)
            // The field receives viewModel.query itself rather than local state, so the view model
            // owns the text being typed.
            ShowSearchBarOnScreen(
                query = viewModel.query,
                viewModel = viewModel
            )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // items count label
            AppText(
                text = viewModel.lblManyProducts.value,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp
            )

            // The toggle passes its new checked value to onStockSearchChange. The question icon
            // shows the products_with_stock_help text through setMsgHelp instead of changing any
            // filter.
            AppShowStock(
                checkedState = viewModel.showOnlyStock,
                onCheckedChange = {
                    viewModel.onStockSearchChange(it)
                },
                onQuestionClick = {
                    viewModel.setMsgHelp(
                        msg = appState.stringFromResources(R.string.products_with_stock_help)
                    )
                }
            )
        }

        // if there is no list to show
        if (viewModel.productList.isEmpty().orTrue()) {
            AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.PRODUCT
            )
            // Returning from the lambda leaves the search bar, count row and empty state on
            // screen, and ScreenMainContent is never composed for an empty list.
            return@AppColumnScroll
        }

        // product list
        ScreenMainContent(
            appState = appState,
            viewModel = viewModel,
            parameters = viewModel.salesProductParameters
        )
    }
}

/**
 * Adapts view-model calls into the plain callbacks ShowProductListAsSession expects, so the list
 * composable never touches the view model directly.
 */
@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: PopupProductChooseForSaleViewModel,
    parameters: SalesProductParameters?
) {
    // The in-sale check unwraps the product with !!, so each entry it receives must carry a
    // product. getDataProduct gets a blank Product() when there is none. The two navigation
    // callbacks differ. A product not yet on the sale keeps the screen's sale context; the query
    // is cleared and the search bar hidden before navigating. A product already on the sale is
    // sent with the existing sale line found by id, its categories and isProductDirectFromSale =
    // false. In that case the search state is left as it is.
    ShowProductListAsSession(
        appState = appState,
        productSessionList = viewModel.productList,
        salesProductParameters = parameters,
        isProductInCurrentSale = { productInfo ->
            viewModel.isProductInCurrentSale(productInfo!!, false)
        },
        getProductInfo = { productInfo ->
            viewModel.getDataProduct(productInfo ?: Product())
        },
        productAlreadyOnSaleLabel = stringResource(R.string.product_already_on_sale),
        onNavigateToProductWhenProductInSale = { product ->
            val item = viewModel.productsAlreadyOnSaleList?.find {
                // The first entry whose product id equals the tapped product's id is taken, and a
                // null tapped product matches nothing. The category lookup that follows unwraps
                // item?.product?.id with !!, so a matching entry with a product id must exist.
                product != null && it.product?.id == product.id
            }

            val productParameters = SalesProductParameters(
                salesProduct = item,
                categoryListFromSale = viewModel.getCategoryFromProduct(
                    item?.product?.id!!
                ),
                isSaleClosed = parameters?.isSaleClosed.orFalse(),
                taxPercent = parameters?.taxPercent.orZero(),
                isOpenSale = parameters?.isOpenSale.orTrue(),
                product = product,
                isProductDirectFromSale = false
            )

            SalesChangeProductItemRoute.navigate(
                appState = appState,
                salesProductParameters = productParameters
            )
        },
        onNavigateToProductItem = {
            viewModel.executeQuery(query = "")
            viewModel.showSearchBar(isToShow = false)
            SalesChangeProductItemRoute.navigate(
                appState = appState,
                salesProductParameters = it
            )
        }
    )
}

@Composable
private fun ShowProductListAsSession(
    appState: AppState,
    productSessionList: List<SessionOrderObject>,
    isProductInCurrentSale: (Product?) -> Boolean,
    salesProductParameters: SalesProductParameters?,
    getProductInfo: (Product?) -> ProductLineListPrincipal,
    productAlreadyOnSaleLabel: String,
    onNavigateToProductWhenProductInSale: (Product?) -> Unit,
    onNavigateToProductItem: (SalesProductParameters) -> Unit
) {
    // Each entry handed to the item lambda is cast to ProductSession, so the list must hold only
    // that subtype of SessionOrderObject or the cast throws.
    AppGenerateSession(
        list = productSessionList
    ) { product ->
        product as ProductSession

        val productInfo = getProductInfo(product.product)
        // Both values are recomputed each time an item composes, so the card follows changes to
        // the sale without any local state.
        val productInSale = isProductInCurrentSale(product.product)

        // For a product already on the sale, price becomes an empty string and stock becomes the
        // already-on-sale label. The card then hides the price, because it drops blank text, and
        // shows the label where the stock count would be.
        AppImageCardItemOnSalePopup(
            appState = appState,
            product = CardImageItemProduct(
                price = if (productInSale) "" else productInfo.lblPrice,
                stock = if (productInSale) productAlreadyOnSaleLabel else productInfo.lblStock,
                product = product.product,
                isProductAlreadyOnSale = productInSale
            ),
            onCardClick = {
                if (!productInSale) {
                    // Only the product is taken from the tapped card. salesProduct, categories,
                    // closed/open flags and tax come from the screen's own parameters, falling
                    // back through orFalse, orZero and orTrue when those are null.
                    val parameters = SalesProductParameters(
                        salesProduct = salesProductParameters?.salesProduct,
                        categoryListFromSale = salesProductParameters?.categoryListFromSale,
                        isSaleClosed = salesProductParameters?.isSaleClosed.orFalse(),
                        taxPercent = salesProductParameters?.taxPercent.orZero(),
                        isOpenSale = salesProductParameters?.isOpenSale.orTrue(),
                        product = product.product
                    )

                    onNavigateToProductItem(parameters)
                } else {
                    // This branch hands over only the product; the matching sale line is looked up
                    // by the callback, not here.
                    onNavigateToProductWhenProductInSale(product.product)
                }
            }
        )
    }
}

@Composable
private fun ShowSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: PopupProductChooseForSaleViewModel
) {
    // remember keeps one FocusRequester across recompositions, so the modifier stays bound to the
    // same requester.
    val focusRequester = remember { FocusRequester() }

    // Typing and pressing search both call executeQuery, one with the new text and one with the
    // current query value. Cancel runs executeQuery with an empty query and hides the bar. The
    // flag writes in ProductPopupSaleScreen then bring back both bars on the next recomposition.
    AppSearchField(
        modifier = Modifier
            .focusRequester(focusRequester),
        query = query,
        placeholder = stringResource(R.string.placeholder_search),
        onSearch = { viewModel.executeQuery(query = query.value) },
        onQueryChange = { viewModel.executeQuery(query = it) },
        onCancelSearch = {
            viewModel.executeQuery(query = "")
            viewModel.showSearchBar(isToShow = false)
        }
    )
}

/**
 * This screen passes only appState, product and onCardClick. Image visibility therefore follows
 * ProductUtil.isToShowImage(), a default evaluated on each call, and no image click handler is
 * set.
 */
@Composable
private fun AppImageCardItemOnSalePopup(
    appState: AppState,
    product: CardImageItemProduct,
    isToShowProductImage: Boolean = ProductUtil.isToShowImage(),
    isToIgnoreShowImageParam: Boolean = false,
    onImageClick: (() -> Unit)? = null,
    onCardClick: (() -> Unit)? = null
) {
    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = 85.dp
            )
            .padding(
                top = Dimens.smallPadding
            ),
        onClick = onCardClick,
        elevation = 0.dp,
        shape = RoundedCornerShape(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // product image
            if (isToShowProductImage || isToIgnoreShowImageParam) {
                AppProductImage(
                    appState = appState,
                    product = product.product,
                    isToIgnoreShowImageParam = isToIgnoreShowImageParam,
                    onClick = onImageClick
                )
            }

            // As the only weighted child of the row, this column takes all width left after the
            // optional image.
            Column(
                modifier = Modifier
                    .weight(
                        weight = 8f
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Inside this row, the text column has weight 12 and the chevron weight 1. That
                // gives the chevron 1/13 of the row, for example 20 dp of a 260 dp row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Dimens.smallPadding)
                            .weight(
                                weight = 12f
                            )
                    ) {
                        // product name
                        AppDescriptionProductAsText(
                            product = product.product
                        )

                        // product code
                        AppProductCodeAsText(
                            product = product.product
                        )
                    }

                    // The chevron appears only when the card is clickable;
                    // ShowProductListAsSession always passes a click lambda.
                    if (onCardClick != null) {
                        // check arrow chevron right
                        AppChevronRight(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(weight = 1f)
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.smallPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The first non-null of stock and quantity is shown; if both are null, a
                    // spacer of mediumSize keeps the price pushed to the right by SpaceBetween.
                    if (product.stock != null)
                        StockItemDescriptionForSalePopup(
                            product = product,
                            isToShowProductCode = product.isToShowProductCode
                        )
                    else if (product.quantity != null)
                        AppText(
                            text = product.quantity,
                            color = textMaterialGray,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .padding(
                                    top = if (!product.isToShowProductCode)
                                        12.dp
                                    else
                                        Dimens.verySmallPadding,
                                    bottom = 3.dp
                                )
                        )
                    else
                        Spacer(modifier = Modifier.width(width = Dimens.mediumSize))

                    // Trimming means a price of only spaces is hidden just like an empty one,
                    // which is how in-sale products end up with no price.
                    product.price.orEmpty().apply {
                        if (this.trim().isNotEmpty())
                            AppText(
                                text = this,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(
                                    end = Dimens.smallPadding,
                                    bottom = 3.dp
                                )
                            )
                    }
                }
            }
        }
    }
}

/**
 * Draws the stock line under a card. A product whose type has isService == 1 shows a service label
 * instead of a count, in dangerColor when it is already on the sale. Any other product shows its
 * stock text as given, coloured by the parsed quantity.
 */
@Composable
private fun StockItemDescriptionForSalePopup(
    product: CardImageItemProduct,
    isToShowProductCode: Boolean
) {
    if (product.product?.type?.isService == 1) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(
                top = if (!isToShowProductCode)
                    12.dp
                else
                    Dimens.verySmallPadding,
                bottom = 3.dp
            )
        ) {
            // stock icon
            Image(
                painter = painterResource(R.drawable.icon_color_inventary),
                contentDescription = null,
                modifier = Modifier.size(
                    size = Dimens.tinyIconSize
                )
            )

            val textColor = if (product.isProductAlreadyOnSale)
                dangerColor
            else
                MaterialTheme.colorScheme.primary

            // service label
            AppText(
                text = if (product.isProductAlreadyOnSale)
                    stringResource(R.string.service_already_on_sale)
                else
                    stringResource(R.string.service),
                fontSize = 12.sp,
                color = textColor,
                modifier = Modifier.padding(
                    start = Dimens.smallPadding
                )
            )
        }
    } else if (product.stock != null) {
        val stock = product.stock
        // Starting at 0 means any exception from the parse leaves the quantity at 0, which later
        // selects dangerColor.
        var stockQuantity = 0L
        try {
            // Any exception is swallowed, so a stock text that cannot be parsed, such as the
            // already-on-sale label, still renders.
            stockQuantity = stock.trim().toString().orZeroWithNegative()
        } catch (_: Exception) {
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(
                top = if (!isToShowProductCode)
                    12.dp
                else
                    Dimens.verySmallPadding,
                bottom = 3.dp
            )
        ) {
            // stock icon
            Image(
                painter = painterResource(R.drawable.icon_color_inventary),
                contentDescription = null,
                modifier = Modifier.size(
                    size = Dimens.tinyIconSize
                )
            )

            // Only a quantity above zero is primary-coloured. If the text parses to 12 it is
            // primary; 0 or -3 gives dangerColor. The text shown below is always the raw stock
            // string, not the parsed number.
            val textColor = if (stockQuantity > 0)
                MaterialTheme.colorScheme.primary
            else
                dangerColor

            AppText(
                text = stock,
                fontSize = 12.sp,
                color = textColor,
                modifier = Modifier.padding(
                    start = Dimens.smallPadding
                )
            )
        }
    }
}
