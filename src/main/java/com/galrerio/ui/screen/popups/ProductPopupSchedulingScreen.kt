/*
 * Shows a searchable product picker for a sale, marking products already in the sale and routing
 * each tap to a quantity or budget screen. The top-level screen reads search, stock-filter and
 * list state from the view model and hands the sale parameters to the list. Each session entry
 * becomes a card whose click handler is chosen by whether the product is already in the current
 * sale. Both click paths build a ShSalesProductParameters and pick the destination from the view
 * model's screen type. The card helpers below only render; they hold no state of their own.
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
import com.galrerio.ui.components.AppDescriptionProductAsText
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppProductCodeAsText
import com.galrerio.ui.components.AppProductImage
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppShowStock
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.screen.scheduling.ProductBudgetScreenRoute
import com.galrerio.ui.screen.scheduling.ProductSchedulingQuantityScreenRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.PopupProductChooseForSchedulingViewModel
import com.galrerio.ui.viewmodels.ShSalesProductParameters
import com.galrerio.ui.viewmodels.TypeOfProductScreen

@Composable
fun ProductPopupSchedulingScreen(
    appState: AppState,
    viewModel: PopupProductChooseForSchedulingViewModel
) {
    // Keyed on the view model, so the effect is tied to this view model instance rather than to
    // each recomposition.
    AppDisposableEffect(key = viewModel, appState = appState)
    // The bar flags are reassigned on every recomposition, so they always follow showSearchBar:
    // while searching, the bottom bar and app bar are both hidden, and when the search closes both
    // come back.
    appState.hideBottomBar.value = viewModel.showSearchBar.value
    appState.shouldShowAppBar.value = !viewModel.showSearchBar.value

    AppColumnScroll(false) {
        // The search field is only composed while search mode is on; the count label and stock
        // toggle below are always shown.
        if (viewModel.showSearchBar.value)
            ShowSearchBarOnScreen(
                query = viewModel.query,
                viewModel = viewModel
            )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = viewModel.lblManyProducts.value,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp
            )

            // Toggling the stock checkbox goes through the view model so the list is refiltered
            // there; the question icon only pushes a help message and does not change the filter.
            AppShowStock(
                checkedState = viewModel.showOnlyStock,
                onCheckedChange = { isMarked ->
                    viewModel.onStockSearchChange(isMarked)
                },
                onQuestionClick = { viewModel.setMsgHelp(appState.stringFromResources(R.string.products_with_stock_help)) }
            )
        }

        // On an empty list the empty state is drawn and the lambda returns early, so
        // ScreenMainContent and the parameter lookup never run.
        if (viewModel.productList.isEmpty().orTrue()) {
            AppEmptyState(appState = appState, bte = BackgroundTableEnum.PRODUCT)
            return@AppColumnScroll
        }

        ScreenMainContent(
            appState = appState,
            viewModel = viewModel,
            parameters = viewModel.getSalesProductParameters()
        )
    }
}

/**
 * Wires the view model's lookups and navigation into the list, keeping ShowProductListAsSession
 * free of view model references.
 */
@Composable
private fun ScreenMainContent(
    appState: AppState,
    viewModel: PopupProductChooseForSchedulingViewModel,
    parameters: ShSalesProductParameters?
) {

    // Resolved once here in composable scope and passed down as a plain string for every card's
    // stock slot.
    val productAlreadyOnSaleLabel = stringResource(R.string.product_already_included)

    // The sale check is made with showAlert set to false, so building the list only asks the
    // question and raises no alert for each row.
    ShowProductListAsSession(
        appState = appState,
        list = viewModel.productList,
        isProductInCurrentSale = { product ->
            viewModel.isProductInCurrentSale(
                product = product!!,
                showAlert = false
            )
        },
        parameters = parameters,
        getProductInfo = { product -> viewModel.getDataProduct(product ?: Product()) },
        productAlreadyOnSaleLabel = productAlreadyOnSaleLabel,
        onNavigateToProductWhenProductInSale = { product ->
            val productToCheck =
                if (product == null) null else viewModel.getProductsAlreadyOnSaleList()?.firstOrNull { it.product.id == product.id }
            val productParameters = ShSalesProductParameters(
                salesProduct = productToCheck,
                categoryListFromSale = viewModel.getCategoryFromProduct(
                    productToCheck?.product?.id!!
                ),
                isSaleClosed = parameters?.isSaleClosed.orFalse(),
                taxPercent = parameters?.taxPercent.orZero(),
                isOpenSale = parameters?.isOpenSale.orTrue(),
                product = product
            )
            if (viewModel.typeOfScreen.value == TypeOfProductScreen.SCHEDULING) {
                // SCHEDULING opens the quantity screen; every other screen type falls through to
                // the budget screen.
                ProductSchedulingQuantityScreenRoute.navigate(
                    appState = appState,
                    salesProductParameters = productParameters
                )
            } else {
                // Same parameters as the scheduling branch, so both destinations receive the
                // existing sale line when the product is already on sale.
                ProductBudgetScreenRoute.navigate(
                    appState = appState,
                    salesProductParameters = productParameters
                )
            }
        },
        onNavigateToProductItem = { iterateParameters ->
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
            if (viewModel.typeOfScreen.value == TypeOfProductScreen.SCHEDULING) {
                // The search is cleared and closed before navigating, so the query and search mode
                // are reset whichever destination opens.
                ProductSchedulingQuantityScreenRoute.navigate(
                    appState = appState,
                    salesProductParameters = iterateParameters
                )
            } else {
                ProductBudgetScreenRoute.navigate(
                    appState = appState,
                    salesProductParameters = iterateParameters
                )
            }
        }
    )
}

/**
 * Renders each session entry as a card and decides, per entry, whether a tap adds a new line or
 * opens the existing one.
 */
@Composable
private fun ShowProductListAsSession(
    appState: AppState,
    list: List<SessionOrderObject>,
    isProductInCurrentSale: (Product?) -> Boolean,
    parameters: ShSalesProductParameters?,
    getProductInfo: (Product?) -> ProductLineListPrincipal,
    productAlreadyOnSaleLabel: String,
    onNavigateToProductWhenProductInSale: (Product?) -> Unit,
    onNavigateToProductItem: (ShSalesProductParameters) -> Unit
) {
    // Every entry is cast to ProductSession, so the list must hold only that subtype; any other
    // SessionOrderObject would throw a ClassCastException here.
    AppGenerateSession(list = list) { productSession ->
        val productParameter = (productSession as ProductSession).product
        // Price and stock labels come from the view model for every row, even for products already
        // on sale, where they are then replaced.
        val productInfo: ProductLineListPrincipal = getProductInfo(productParameter)
        val productAlreadyOnSale: Boolean =
            isProductInCurrentSale(productParameter)

        // For a product already on sale the price becomes an empty string, which the card's blank
        // check hides, and the stock slot carries the already-included label instead of a
        // quantity.
        AppImageCardItemOnSalePopup(
            appState = appState,
            product = CardImageItemProduct(
                price = if (productAlreadyOnSale) "" else productInfo.lblPrice,
                stock = if (productAlreadyOnSale) productAlreadyOnSaleLabel else productInfo.lblStock,
                product = productParameter,
                isProductAlreadyOnSale = productAlreadyOnSale
            ),
            onCardClick = {
                if (!productAlreadyOnSale) {
                    // A new line inherits the screen's sale context, with salesProduct and
                    // categories taken straight from the incoming parameters, and null parameters
                    // default to open, not closed, and zero tax.
                    val iterateParameters = ShSalesProductParameters(
                        salesProduct = parameters?.salesProduct,
                        categoryListFromSale = parameters?.categoryListFromSale,
                        isSaleClosed = parameters?.isSaleClosed.orFalse(),
                        taxPercent = parameters?.taxPercent.orZero(),
                        isOpenSale = parameters?.isOpenSale.orTrue(),
                        product = productParameter
                    )
                    // Only this path passes through the search reset in ScreenMainContent; the
                    // already-on-sale path navigates without clearing the query.
                    onNavigateToProductItem(iterateParameters)
                } else {
                    // Only the product is passed up; the matching sale line and its categories are
                    // looked up by id in ScreenMainContent.
                    onNavigateToProductWhenProductInSale(productParameter)
                }
            }
        )
    }
}

@Composable
private fun ShowSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: PopupProductChooseForSchedulingViewModel
) {
    // Remembered so the same FocusRequester survives recompositions of the search field.
    val focusRequester: FocusRequester = remember { FocusRequester() }
    // Each keystroke reruns the query, the search action reruns it with the current text, and
    // cancel clears the query before hiding the bar, so the full list returns when search closes.
    AppSearchField(
        modifier = Modifier.focusRequester(focusRequester = focusRequester),
        query = query,
        placeholder = stringResource(R.string.placeholder_search),
        onSearchSearchAction = { viewModel.executeQuery(query.value) },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        onValueChange = { value ->
            viewModel.executeQuery(value)
        }
    )
}

/**
 * Draws one product card: an optional image, description and code with a chevron, then a stock or
 * quantity line and a price.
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
    // The card keeps at least 85 dp of height even when the image is hidden and only text rows
    // remain.
    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 85.dp)
            .padding(top = Dimens.smallPadding),
        onClick = onCardClick,
        0.dp,
        shape = RoundedCornerShape(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The ignore flag forces the image on even when the shared image setting turns it off,
            // and it is also passed to the image component.
            if (isToShowProductImage || isToIgnoreShowImageParam) {
                AppProductImage(
                    appState = appState,
                    product = product.product,
                    isToIgnoreShowImageParam = isToIgnoreShowImageParam,
                    onImageClick = onImageClick
                )
            }

            // The image keeps its own width; this column takes the rest of the row through its
            // weight.
            Column(
                modifier = Modifier.weight(8F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //product description (product name) and navigation arrow
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text and chevron share the row 12 to 1, so the chevron gets about one
                    // thirteenth of the width.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = Dimens.smallPadding
                            )
                            .weight(12F),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppDescriptionProductAsText(product = product.product)
                        AppProductCodeAsText(product = product.product)
                    }

                    // The chevron appears only when the card is clickable, so it signals that a
                    // tap navigates.
                    if (onCardClick != null) {
                        AppChevronRight(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1F)
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = Dimens.smallPadding,
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Stock wins over quantity: a card with both shows only stock, and a card with
                    // neither gets a fixed spacer so the price stays on the right.
                    if (product.stock != null)
                        StockItemDescriptionForSalePopup(
                            product = product,
                            isToShowProductCode = product.isToShowProductCode
                        )
                    else if (product.quantity != null) {
                        // The top padding shrinks when the product code line is shown above,
                        // keeping the gap under the description similar either way.
                        AppText(
                            text = product.quantity,
                            modifier = Modifier.padding(
                                top = if (product.isToShowProductCode) Dimens.verySmallPadding else 12.dp,
                                bottom = 3.dp
                            ),
                            color = textMaterialGray,
                            fontSize = 12.sp
                        )
                    } else
                        Spacer(
                            modifier = Modifier.width(Dimens.mediumSize)
                        )

                    // Null, empty or whitespace-only prices draw nothing; for example, a product
                    // already on sale gets an empty price and shows no price text.
                    if ((product.price ?: "").trim().isNotEmpty()) {
                        AppText(
                            text = product.price ?: "",
                            modifier = Modifier
                                .padding(
                                    end = Dimens.smallPadding,
                                    bottom = 3.dp
                                ),
                            color = MaterialTheme.colorScheme.primary,
                            weight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the stock line, or a service label for services, with its color signalling availability.
 */
@Composable
private fun StockItemDescriptionForSalePopup(
    product: CardImageItemProduct,
    isToShowProductCode: Boolean
) {
    // A type whose isService equals 1 is treated as a service: it shows a fixed service label and
    // ignores the stock string.
    if (product.product?.type?.isService == 1) {
        Row(
            modifier = Modifier.padding(
                top = if (isToShowProductCode) Dimens.verySmallPadding else 12.dp,
                bottom = 3.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same inventory icon is used for services and stocked products.
            Image(
                painter = painterResource(id = R.drawable.icon_color_inventary),
                contentDescription = null,
                modifier = Modifier.size(Dimens.tinyIconSize)
            )

            // For a service already in the sale, the label changes to the on-sale text and turns
            // the danger color.
            AppText(
                text = if (product.isProductAlreadyOnSale)
                    stringResource(R.string.service_already_on_sale)
                else
                    stringResource(R.string.service),
                modifier = Modifier.padding(start = Dimens.smallPadding),
                color = if (product.isProductAlreadyOnSale) dangerColor else MaterialTheme.colorScheme.primary,
                fontSize = 12.sp
            )
        }
    } else {
        product.stock?.let { stock ->
            val stockNumber = try {
                // The stock text is trimmed before conversion, so padded values such as " 5 "
                // still convert.
                stock.trim().orZeroWithNegative()
            } catch (e: Exception) {
                // Any exception from the conversion falls back to 0L, so text that cannot be read
                // as a number is drawn in the danger color.
                0L
            }
            Row(
                modifier = Modifier.padding(
                    top = if (isToShowProductCode) Dimens.verySmallPadding else 12.dp,
                    bottom = 3.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_color_inventary),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.tinyIconSize)
                )
                // The raw stock string is drawn as given; only its color depends on the converted
                // number, for example 5 is shown in the primary color, while 0 or any negative
                // value is shown in the danger color.
                AppText(
                    text = stock,
                    modifier = Modifier.padding(start = Dimens.smallPadding),
                    color = if (stockNumber > 0L)
                        MaterialTheme.colorScheme.primary
                    else
                        dangerColor,
                    fontSize = 12.sp
                )
            }
        }
    }
}
