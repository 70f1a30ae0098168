/*
 * Renders the screen for editing one product inside a sale. It shows a product card with image,
 * description, code and price, a summary of quantity, additional, discount and total, and one
 * quantity field per stock type. Everything shown is read from ProductSalesViewModel state. User
 * actions go back as view model calls (include, add, remove, change value, the five price alerts),
 * and the states they change drive recomposition. The include buttons are only composed while
 * btnIncludeIsHidden is false.
 */
package com.galrerio.ui.screen.sales

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.extension.toIntOrZero
import com.galrerio.model.Product
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AlertFieldType
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputAlertWithCancel
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ItemProductSalesView
import com.galrerio.ui.viewmodels.ProductSalesViewModel
import com.galrerio.util.ImageCacheUtil
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The inner Column takes the remaining height through weight(1f) and has its own vertical scroll,
 * so the save buttons composed after it stay outside the scrolled content.
 */
@Composable
internal fun ProductSalesScreen(
    appState: AppState,
    viewModel: ProductSalesViewModel
) {

    // The alerts are declared outside the scrolling column and are driven only by their open
    // states in the view model.
    ScreenAlertArea(viewModel)

    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState
    )

    AppColumnScroll(false) {

        // When btnIncludeIsHidden is true, this flag suppresses both save buttons below; the form
        // above is composed either way.
        val isEditSell = viewModel.btnIncludeIsHidden.value

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppFormSession(title = stringResource(R.string.product)) {
                ProductSalesAppProductSaleContent(appState, viewModel)
            }
            AppFormSession(title = stringResource(R.string.sell)) {
                AppSellDetail(viewModel)
            }
            // The stock section, title included, is omitted entirely when the view model has no
            // stock types for the product.
            if (viewModel.listStockState.isNotEmpty()) {
                AppFormSession(title = stringResource(R.string.stock_options_and_current_quantity_on_the_right)) {
                    AppSaleStockGrid(viewModel = viewModel)
                }
            }
        }
        if (!isEditSell) {
            // Button
            AppButton(
                text = stringResource(R.string.save_and_back_to_sale),
                contentPadding = PaddingValues(2.dp),
                onClick = { viewModel.actionInclude(appState) }
            )
            // A null store or a null btnAddOtherProduct becomes 0 through orZero, so the second
            // button appears only when the store value is exactly 1.
            val store = ParameterUtil.Session.store
            if (store?.btnAddOtherProduct.orZero() == 1) {
                // Even with the store option on, the second button is left out when
                // isProductDirectFromSaleScreenState is true; it calls actionInclude with true as
                // the second argument, unlike the first button.
                if (!viewModel.isProductDirectFromSaleScreenState.value) {
                    Spacer(modifier = Modifier.height(4.dp))
                    AppButton(
                        text = stringResource(R.string.save_and_add_other_product),
                        contentPadding = PaddingValues(2.dp),
                        onClick = { viewModel.actionInclude(appState, true) }
                    )
                }
            }
        }
    }
}

/**
 * Five input alerts, each bound to its own open state in the model. Cancel and ok go to the
 * matching model methods, and ok receives the typed number as a Double. The field type is monetary
 * for price change, added value and value discount, and percentage for the two percent alerts.
 */
@Composable
private fun ScreenAlertArea(model: ProductSalesViewModel) {
    AppInputAlertWithCancel(
        title = stringResource(R.string.change_price),
        fieldType = AlertFieldType.MONETARY,
        open = model.openAlertChangePriceState,
        cancel = { model.cancelChangePrice() },
        ok = { value: Double -> model.okChangePrice(value) }
    )
    AppInputAlertWithCancel(
        title = stringResource(R.string.add_value_to_price),
        fieldType = AlertFieldType.MONETARY,
        open = model.openAlertAddValueState,
        cancel = { model.cancelAddValue() },
        ok = { value: Double -> model.okAddValue(value) }
    )
    AppInputAlertWithCancel(
        title = stringResource(R.string.add_percentage_to_price),
        fieldType = AlertFieldType.PERCENTAGE,
        open = model.openAlertAddPercentState,
        cancel = { model.cancelAddPercent() },
        ok = { value: Double -> model.okAddPercent(value) }
    )
    AppInputAlertWithCancel(
        title = stringResource(R.string.value_discount),
        fieldType = AlertFieldType.MONETARY,
        open = model.openAlertDiscountValueState,
        cancel = { model.cancelValue() },
        ok = { value: Double -> model.okValue(value) }
    )
    AppInputAlertWithCancel(
        title = stringResource(R.string.percent_discount),
        fieldType = AlertFieldType.PERCENTAGE,
        open = model.openAlertDiscountPercentState,
        cancel = { model.cancelPercent() },
        ok = { value: Double -> model.okPercent(value) }
    )
}

/**
 * Four label and value rows separated by visible dividers. The values are the model's label states
 * shown as they are, so any formatting happens in the view model. Only the discount row keeps the
 * default font weight.
 */
@Composable
internal fun AppSellDetail(model: ProductSalesViewModel) {
    val boldWeight = FontWeight.Bold
    val lineHeight = 32.dp
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTextPerValue(
            label = stringResource(id = R.string.quantity) + ":",
            text = (model.lblAmount.value),
            textColor = Color.Blue,
            fontWeight = boldWeight,
            height = lineHeight
        )
        MenuItemDivider(isVisible = true)
        AppTextPerValue(
            label = stringResource(id = R.string.additional) + ":",
            text = (model.lblAdd.value),
            fontWeight = boldWeight,
            height = lineHeight
        )
        MenuItemDivider(isVisible = true)
        AppTextPerValue(
            label = stringResource(id = R.string.discount) + ":",
            text = (model.lblDesc.value),
            textColor = secondaryLightColor,
            height = lineHeight
        )
        MenuItemDivider(isVisible = true)
        AppTextPerValue(
            label = stringResource(id = R.string.total) + ":",
            text = (model.lblTotal.value),
            textColor = Color.Red,
            fontWeight = boldWeight,
            height = lineHeight
        )
    }
}

/**
 * Composes one StockLine per entry of listStockState, in list order, with a divider before every
 * line except the first. Each line's field state is created here, so the callbacks can read and
 * reset the text the user sees.
 */
@Composable
internal fun AppSaleStockGrid(viewModel: ProductSalesViewModel) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        viewModel.listStockState.forEachIndexed { itemIndex: Int, stock: StockType ->
            val view = viewModel.getFormattedItemLine(stock)
            // A missing txtAmount is shown as an empty field rather than failing.
            val amount = view.txtAmount ?: ""
            // The state is rebuilt from view.txtAmount only when the stock line or its formatted
            // amount changes, so a recomposition of this grid keeps the field text.
            val fieldState = remember(stock, amount) { mutableStateOf(amount) }
            if (itemIndex > 0) {
                AppSwitchDivider(
                    modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
                )
            }
            // The add and remove handlers receive the field state and this line's stock type, then
            // clear rememberFirstClickState so the clear-on-first-focus rule below no longer
            // applies after a button press.
            StockLine(
                view = view,
                state = fieldState,
                onActionAdd = {
                    viewModel.actionAdd(txtAmount = it, item = stock)
                    viewModel.rememberFirstClickState = false
                },
                onActionRemove = {
                    viewModel.actionRemove(txtAmount = it, item = stock)
                    viewModel.rememberFirstClickState = false
                },
                onFirstClick = {
                    if (viewModel.verifyQuantityOneIfCan()) {
                        // The first focus on a field clears a default quantity so the user can
                        // type a new one. It only happens when verifyQuantityOneIfCan() allows it,
                        // the field holds 1 ("1" or anything toIntOrZero reads as 1), isEdit() is
                        // false and rememberFirstClickState is still set. For example, "1" becomes
                        // "" on the first tap, and the flag is then cleared so a later tap keeps
                        // whatever is typed.
                        if (fieldState.value.toIntOrZero() == 1 && !viewModel.isEdit()
                            && viewModel.rememberFirstClickState) {
                            Log.d("CLICK_OK", "click OK")
                            fieldState.value = ""
                            viewModel.rememberFirstClickState = false
                        }
                    }
                },
                onChangeValue = { viewModel.changeValue(txtAmount = it, item = stock) }
            )
        }
    }
}

/**
 * One stock row split by weights 8, 8 and 3, so the description and the number input each get 8/19
 * of the width (about 42%) and the stock label about 16%, padding included. The caller owns the
 * text state, and each callback receives that same state object.
 */
@Composable
fun StockLine(
    view: ItemProductSalesView,
    state: MutableState<String>,
    onActionRemove: (MutableState<String>) -> Unit,
    onActionAdd: (MutableState<String>) -> Unit,
    onFirstClick: (() -> Unit)? = null,
    onChangeValue: (MutableState<String>) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = (view.lblDesc ?: ""),
            modifier = Modifier.weight(8f),
            maxLines = 1,
            fontSize = Dimens.stockLineFontSize,
            overflow = TextOverflow.Ellipsis
        )

        val showTotal =
            !(view.btnAddAndRemoveIsHidden.orFalse()) || !(view.btnAddAndRemoveIsHidden.orFalse())

        // A single flag hides both plus and minus, and a null flag counts as false, so the buttons
        // show. Every text edit reports through onChangeValue. The focus callback reports the text
        // again when isTotal is false and runs onFirstClick when it is true.
        AppInputNumberIncrease(
            value = state,
            hidePlus = view.btnAddAndRemoveIsHidden.orFalse(),
            hideMinus = view.btnAddAndRemoveIsHidden.orFalse(),
            modifier = Modifier.weight(8f),
            onValueChange = { onChangeValue.invoke(state) },
            onFocusChanged = { isTotal ->
                if (!isTotal) onChangeValue.invoke(state)
                if (isTotal) onFirstClick?.invoke()
            },
            onAdding = { onActionAdd(it) },
            onRemoving = { onActionRemove(it) }
        )

        // The stock label has a fixed 12sp size and is centered, single line, ellipsized when it
        // does not fit.
        AppText(
            text = (view.lblStock ?: ""),
            modifier = Modifier
                .weight(3f)
                .padding(start = Dimens.smallPadding),
            textAlign = TextAlign.Center,
            maxLines = 1,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Wraps the product card in a full-width row at least 100dp tall, passing every argument through
 * unchanged.
 */
@Composable
fun AppProductSale(
    appState: AppState,
    product: Product?,
    lblNamePrice: String,
    lblValueProduct: String,
    isQuantityError: Boolean,
    onPriceChange: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 100.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProductCardInfo(
            appState = appState,
            product = product,
            lblNamePrice = lblNamePrice,
            lblValueProduct = lblValueProduct,
            isQuantityError = isQuantityError,
            onPriceChange = onPriceChange
        )
    }
}

/**
 * Lays out overlapping children in one Box. The image or a progress indicator sits at top start,
 * the description and code column starts 105dp in to clear the 100dp image, and the price row with
 * its change-price icon sits at bottom end. A null product shows empty text and looks up the image
 * cache with id 0.
 */
@Composable
private fun ProductCardInfo(
    appState: AppState,
    product: Product?,
    lblNamePrice: String,
    lblValueProduct: String,
    isQuantityError: Boolean,
    onPriceChange: () -> Unit
) {

    // Used both as the image size in dp and as the Box minimum height; the 105dp start offset of
    // the text column depends on this value.
    val sizeImage = 100f

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = sizeImage.dp),

        ) {

        // The first value is read synchronously during the first composition. The state is
        // remembered without keys, so it survives recompositions and is replaced only by the
        // effect below.
        val imageState = remember {
            mutableStateOf(
                ImageCacheUtil.getImageWithoutSearch(
                    product?.id ?: 0
                )
            )
        }

        // Utilizar LaunchedEffect para fazer a verificação da imagem localmente e de forma assíncrona
        LaunchedEffect(product?.id) {
            withContext(Dispatchers.IO) {
                imageState.value = ImageCacheUtil.getImageWithoutSearch(product?.id ?: 0)
            }
        }

        // Verificar se a imagem foi carregada
        val image = imageState.value
        // While the cache returns null, a 32dp progress indicator is shown in the image slot until
        // imageState receives a bitmap.
        if (image != null) {
            // Convert Bitmap to ImageBitmap for compatibility with Image composable
            val imageBitmap = image.asImageBitmap()

            // The click handler reads imageState when tapped rather than capturing the current
            // bitmap. If the state is null by then, it sends the no-image product picture to the
            // zoom view.
            val onImageClick = remember(appState) {
                {
                    ImageUtil.sendImageToZoom(
                        appState,
                        imageState.value ?: ImageUtil.getImageNoImageProduct()
                    )
                }
            }

            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                filterQuality = FilterQuality.High,
                modifier = Modifier
                    .size(sizeImage.dp)
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 20.dp)
                    .align(alignment = Alignment.TopStart)
                    .clip(RoundedCornerShape(Dimens.roundCornerMediumSize))
                    .clickable(onClick = onImageClick)
            )
        } else {
            Box(
                modifier = Modifier
                    .size(sizeImage.dp)
                    .padding(8.dp)
            ) {
                // Exibir um indicador de carregamento ou algo relacionado enquanto a imagem é carregada
                AppCircularProgress(
                    modifier = Modifier
                        .size(32.dp)
                        .align(alignment = Alignment.Center)
                )
            }
        }

        // fator is the font scale clamped to at least 1. The bottom padding is 18dp at scale 1.0
        // or below (0.85 still gives 18dp) and grows with larger fonts, for example 1.3 gives
        // 23.4dp.
        val scale = LocalDensity.current.fontScale
        val fator = if (scale > 1F) {
            scale
        } else {
            1F
        }
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 105.dp, top = 4.dp, bottom = (18 * fator).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The description is limited to one ellipsized line, while the code below it has no
            // line limit.
            AppText(
                modifier = Modifier,
                text = (product?.description ?: ""),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            AppText(
                modifier = Modifier,
                text = (product?.code ?: ""),
                textColor = textMaterialGray,
                fontSize = 12.sp
            )
        }

        // The price row is aligned to the bottom-end corner independently of the image and the
        // text column, which are both aligned top-start.
        Row(
            modifier = Modifier.align(alignment = Alignment.BottomEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                modifier = Modifier.padding(end = Dimens.smallPadding),
                text = lblNamePrice,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            AppText(
                text = lblValueProduct,
                textColor = Color.Red,
                maxLines = 1,
                fontSize = 16.sp,
            )

            // While isQuantityError is true, the change-price icon is replaced by an empty spacer
            // of the same size, so the price text does not shift and price change cannot be
            // started.
            if (!isQuantityError) {
                // The wrapper lambda is remembered per onPriceChange, so a new click lambda is
                // created only when the caller passes a different callback.
                val onPriceClick = remember(onPriceChange) { { onPriceChange() } }
                Image(
                    painter = painterResource(R.drawable.change_price),
                    contentDescription = null,
                    modifier = Modifier
                        .size(Dimens.smallIconSize)
                        .padding(Dimens.smallPadding)
                        .clickable(onClick = onPriceClick)
                )
            } else {
                Spacer(modifier = Modifier.size(Dimens.smallIconSize))
            }
        }
    }
}
