/*
 * Draws one product card for a list. AppImageCardItem picks the card data, image flag and plus
 * handler from several alternative parameters, then wraps AppImageCardItemContent in an
 * AppDefaultCard. That content shows an optional product image, a text column and, with
 * showActions, the minus and plus cart buttons. StockItemDescription and PriceText read only the
 * CardImageItemProduct passed down. Nothing is remembered between recompositions; every value
 * comes from the parameters.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.orZeroWithNegative
import com.galrerio.model.ProductUtil
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.dangerColor

/**
 * When a caller omits doWeShowImage, the default calls ProductUtil.isToShowImage() on each call of
 * this composable.
 */
@Composable
fun AppImageCardItem(
    appState: AppState,
    cardProductItem: CardImageItemProduct? = null,
    doWeShowImage: Boolean = ProductUtil.isToShowImage(),
    showActions: Boolean = false,
    onClickMinusProductCart: (() -> Unit)? = null,
    // Other names the screens give the card data, the image flag and the card click
    item: CardImageItemProduct? = null,
    card: CardImageItemProduct? = null,
    isToIgnoreShowImage: Boolean = false,
    onClick: (() -> Unit)? = null,
    onCardClick: (() -> Unit)? = null,
    onClickPlusProductCart: (() -> Unit)? = null,
) {
    // The first non-null of cardProductItem, item and card is used; if all three are null the
    // function returns before AppDefaultCard, so not even an empty card is drawn.
    val cardProductItem = cardProductItem ?: item ?: card ?: return
    // isToIgnoreShowImage can only turn the image on; when it is false, doWeShowImage decides.
    val doWeShowImage = doWeShowImage || isToIgnoreShowImage
    // The handler is chosen in this order: onClickPlusProductCart, then onClick, then onCardClick.
    // The same lambda is used for the card tap and the plus icon, so a caller that passes only
    // onClick gets both.
    val onClickPlusProductCart = onClickPlusProductCart ?: onClick ?: onCardClick

    // The card has no elevation and no border, and tapping anywhere on it calls the handler
    // resolved above, which may be null.
    AppDefaultCard(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 85.dp)
            .padding(top = Dimens.smallPadding),
        elevation = 0.dp,
        shape = RoundedCornerShape(8.dp),
        showBorder = false,
        onClick = onClickPlusProductCart
    ) {
        AppImageCardItemContent(
            doWeShowImage,
            showActions,
            appState,
            cardProductItem,
            onClickMinusProductCart,
            onClickPlusProductCart
        )
    }
}


@Composable
internal fun PriceText(cardProductItem: CardImageItemProduct) {
    // A null price is shown as an empty text, which still takes its end and bottom padding.
    AppText(
        text = cardProductItem.price ?: "",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(end = Dimens.smallPadding, bottom = 3.dp)
    )
}

@Composable
private fun StockItemDescription(cardProductItem: CardImageItemProduct, doWeShowImage: Boolean) {
    when {
        // A null product or type fails this check and falls through to the stock branch; services
        // show the fixed service label even if stock is set.
        cardProductItem.product?.type?.isService == 1 -> {
            // The top padding grows to 12dp when the card has no image.
            Row(
                modifier = Modifier
                    .padding(
                        top = if (!doWeShowImage) 12.dp else Dimens.verySmallPadding,
                        bottom = 3.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_color_inventary),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.tinyIconSize),
                )
                AppText(
                    text = stringResource(R.string.service),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = Dimens.smallPadding)
                )
            }
        }

        else -> {
            // A null stock draws no stock line at all.
            cardProductItem.stock?.let {
                // The parsed number only picks the color, and the untrimmed text is what is shown:
                // stock " 3 " shows " 3 " in primary, while "0" or a negative value uses
                // dangerColor.
                val stockValue = it.trim().orZeroWithNegative()

                Row(
                    modifier = Modifier
                        .padding(
                            top = if (!doWeShowImage) 12.dp else Dimens.verySmallPadding,
                            bottom = 3.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_color_inventary),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.tinyIconSize),
                    )
                    AppText(
                        text = it,
                        color = if (stockValue > 0) MaterialTheme.colorScheme.primary else dangerColor,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = Dimens.smallPadding)
                    )
                }
            }
        }
    }
}

/**
 * The inside of a product card: the product image (when images are shown), the product code and
 * description (or the card's own description), the quantity, the stock line, the price and, with
 * showActions, the minus and plus buttons of the cart.
 */
@Composable
private fun AppImageCardItemContent(
    doWeShowImage: Boolean,
    showActions: Boolean,
    appState: AppState,
    cardProductItem: CardImageItemProduct,
    onClickMinusProductCart: (() -> Unit)?,
    onClickPlusProductCart: (() -> Unit)?
) {
    val product = cardProductItem.product
    // The image is drawn only when images are on and the card has a product. Because that choice
    // is made here, AppProductImage is passed isToIgnoreShowImageParam = true.
    if (doWeShowImage && product != null) {
        AppProductImage(
            appState = appState,
            product = product,
            modifier = Modifier.padding(start = Dimens.smallPadding, end = Dimens.mediumPadding),
            isToIgnoreShowImageParam = true
        )
    }
    // With actions shown, the text column takes 70% of the remaining width, and the button row
    // gets the rest.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .padding(start = Dimens.smallPadding)
            .fillMaxWidth(if (showActions) 0.7f else 1f),
        verticalArrangement = Arrangement.Center
    ) {
        // Title order: productDescription wins. Otherwise, with isToShowProductCode and code "A12"
        // and description "Chair", the title is "A12 - Chair". With an empty code it is just
        // "Chair", and with no product it is empty.
        val title = cardProductItem.productDescription
            ?: if (cardProductItem.isToShowProductCode && !product?.code.isNullOrEmpty())
                "${product?.code} - ${product?.description.orEmpty()}"
            else product?.description.orEmpty()
        // Products already on sale get a bold title, which wraps to at most two lines.
        AppText(
            text = title,
            fontSize = 14.sp,
            fontWeight = if (cardProductItem.isProductAlreadyOnSale) FontWeight.Bold else null,
            maxLines = 2
        )
        cardProductItem.quantity?.let {
            AppText(text = it, fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
        }
        StockItemDescription(cardProductItem, doWeShowImage)
        PriceText(cardProductItem)
    }
    // The buttons stay clickable even when a handler is null; in that case the tap does nothing.
    if (showActions) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_minus_circle),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.smallIconSize)
                    .clickable { onClickMinusProductCart?.invoke() }
            )
            // This icon calls the same resolved handler as a tap on the whole card.
            Image(
                painter = painterResource(R.drawable.ic_plus_circle),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = Dimens.mediumPadding)
                    .size(Dimens.smallIconSize)
                    .clickable { onClickPlusProductCart?.invoke() }
            )
        }
    }
}
