/*
 * Renders the product budget screen: the chosen product with its price, the quantity, additional,
 * discount and total figures, and, when there are stock entries, a grid with one quantity field
 * per stock. All state is read from ProductBudgetViewModel, and each user action is passed back to
 * it. Five price and discount input alerts open and close through the model's own state flags.
 * Each stock row keeps a local text state that is rebuilt from the model's formatted amount. Add,
 * remove and quantity clicks share the model's rememberFirstClickState flag to decide whether a
 * focused field that holds one is cleared.
 */
package com.galrerio.ui.screen.scheduling

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.galrerio.ui.components.AlertFieldType
import com.galrerio.ui.components.AppInputAlertWithCancel
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.screen.sales.AppProductSale
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.ProductBudgetViewModel
import com.galrerio.ui.viewmodels.ShItemProductSalesView
import com.galrerio.util.ParameterUtil

@Composable
fun ProductBudgetScreen(
    appState: AppState,
    viewModel: ProductBudgetViewModel
) {

    // Alert Input Component
    ScreenAlertArea(viewModel)

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(false) {

        // Although it is named isEdit, this holds the include button's hidden flag; when it is
        // true, neither save button below is composed.
        val isEdit = viewModel.btnIncludeIsHidden.value

        // Weight 1f makes this column take the space left over by the buttons below it, so the
        // buttons stay in view while the form scrolls on its own.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 2.dp,
                    top = 2.dp,
                    end = 2.dp,
                    bottom = 2.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            AppFormSession( title = stringResource(id = R.string.product)){
                // The quantity error flag comes from isSalesClosed(), and a price tap is sent to
                // actionChangePrice() in the model.
                AppProductSale(
                    appState = appState,
                    product = viewModel.product,
                    lblNamePrice = viewModel.lblNamePrice.value,
                    lblValueProduct = viewModel.lblValueProduct.value,
                    isQuantityError = viewModel.isSalesClosed(),
                    onPriceChange = {
                        viewModel.actionChangePrice()
                    }
                )
            }

            AppFormSession( title = stringResource(id = R.string.sell)){
                AppSellDetail(viewModel)
            }

            // The stock grid and its section are composed only when the model holds at least one
            // stock entry.
            if (viewModel.listStockState.isNotEmpty()) {
                AppFormSession{ AppSaleStockGrid(viewModel) }
            }
        }
        if (isEdit.not()) {
            AppButton(
                paddingValues = PaddingValues(2.dp),
                text = stringResource(id = R.string.save_and_back),
                ) {
                viewModel.actionInclude(appState)
            }
            // The extra button needs the session store's btnAddOtherProduct to be exactly 1; a
            // null store or null value becomes 0 through orZero and hides it. It is also hidden
            // when the product came straight from the sale screen.
            if (ParameterUtil.Session.store?.btnAddOtherProduct.orZero() == 1 && viewModel.isProductDirectFromSaleScreenState.value.not()) {
                Spacer(modifier = Modifier.height(4.dp))
                AppButton (
                    paddingValues = PaddingValues(2.dp),
                    text = stringResource(id = R.string.save_and_add_other_product)

                ) {
                    // Same save as above, with isToAddMoreProducts set so the model can tell the
                    // two buttons apart.
                    viewModel.actionInclude(appState = appState, isToAddMoreProducts = true)
                }
            }
        }
    }
}

/**
 * Declares five input alerts, each shown while its own state in the model is open. Cancel calls
 * the matching cancel method, and OK passes the entered value to the matching ok method. Monetary
 * alerts take amounts, and percentage alerts take rates.
 */
@Composable
private fun ScreenAlertArea(model: ProductBudgetViewModel) {
    AppInputAlertWithCancel(
        openConfirmationState = model.openAlertChangePriceState,
        title = stringResource(id = R.string.change_price),
        type = AlertFieldType.MONETARY,
        onDismiss = { model.cancelChangePrice() },
        onOk = { model.okChangePrice(it) }
    )
    AppInputAlertWithCancel(
        openConfirmationState = model.openAlertAddValueState,
        title = stringResource(id = R.string.add_value_to_price),
        type = AlertFieldType.MONETARY,
        onDismiss = { model.cancelAddValue() },
        onOk = { model.okAddValue(it) }
    )
    AppInputAlertWithCancel(
        openConfirmationState = model.openAlertAddPercentState,
        title = stringResource(id = R.string.add_percentage_to_price),
        type = AlertFieldType.PERCENTAGE,
        onDismiss = { model.cancelAddPercent() },
        onOk = { model.okAddPercent(it) }
    )

    // These two alerts apply a discount to the price, as a fixed value or as a percentage; the
    // three above raise or replace the price.
    AppInputAlertWithCancel(
        openConfirmationState = model.openAlertDiscountValueState,
        title = stringResource(id = R.string.value_discount),
        type = AlertFieldType.MONETARY,
        onDismiss = { model.cancelValue() },
        onOk = { model.okValue(it)  }
    )
    AppInputAlertWithCancel(
        openConfirmationState = model.openAlertDiscountPercentState,
        title = stringResource(id = R.string.percent_discount),
        type = AlertFieldType.PERCENTAGE,
        onDismiss = { model.cancelPercent() },
        onOk = { model.okPercent(it) }
    )
}
/**
 * Shows four label and value rows that read the model's label states, so each row recomposes when
 * the model updates its text.
 */
@Composable
internal fun AppSellDetail(model: ProductBudgetViewModel) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTextPerValue(
            label = stringResource(id = R.string.quantity) + ":",
            value = model.lblAmount.value,
            valueColor = Color.Blue,
            weight = FontWeight.Bold,
            minHeight = 32.dp
        )
        MenuItemDivider(true)
        AppTextPerValue(
            label = stringResource(id = R.string.additional) + ":",
            value = model.lblAdd.value,
            weight = FontWeight.Bold,
            minHeight = 32.dp
        )
        MenuItemDivider(true)
        AppTextPerValue(
            label = stringResource(id = R.string.discount) + ":",
            value = model.lblDesc.value,
            valueColor = secondaryLightColor,
            minHeight = 32.dp
        )
        MenuItemDivider(true)
        AppTextPerValue(
            label = stringResource(id = R.string.total) + ":",
            value = model.lblTotal.value,
            valueColor = Color.Red,
            weight = FontWeight.Bold,
            minHeight = 32.dp
        )
    }
}
/**
 * Builds a header row, a divider, and one StockLine per entry in listStockState, in list order.
 */
@Composable
fun AppSaleStockGrid(viewModel: ProductBudgetViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(Dimens.mediumPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The header row splits its width 7 : 3 : 3, with a blank first cell followed by the
            // sale and stock titles.
            Spacer(modifier = Modifier.width(65.dp).weight(weight = 7f))
            AppText(
                text = stringResource(id = R.string.sale),
                modifier = Modifier.weight(weight = 3f),
                fontSize = 13.sp
            )
            Spacer(modifier = Modifier.width(8.dp))
            AppText(
                text = stringResource(id = R.string.stock),
                modifier = Modifier.weight(weight = 3f),
                align = TextAlign.End,
                fontSize = 13.sp
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            thickness = 1.5.dp
        )
        viewModel.listStockState.forEachIndexed { index, stock ->
            val formattedStockLine =
                viewModel.getFormattedItemLine(stockType = stock)
            // Keyed on the stock and its formatted amount, so the local text resets whenever the
            // model reformats that amount. For example, after actionAdd turns "1" into "2", the
            // field shows "2". A null amount starts as an empty string.
            val amount = remember(stock, formattedStockLine.txtAmount) { mutableStateOf(value = formattedStockLine.txtAmount.orEmpty()) }
            // A divider is drawn only between rows, never above the first one.
            if (index > 0) {
                AppSwitchDivider(modifier = Modifier.padding(
                    top = 4.dp,
                    bottom = 4.dp
                ))
            }
            // Add and remove clear rememberFirstClickState, so focusing the field later never
            // blanks it.
            StockLine(
                view = formattedStockLine,
                state = amount,
                onActionRemove = {
                    viewModel.actionRemove(it, stock)
                    viewModel.rememberFirstClickState = false
                },
                onActionAdd = {
                    viewModel.actionAdd(it, stock)
                    viewModel.rememberFirstClickState = false
                },
                onQuantityClick = {
                    val isCanClick = viewModel.verifyQuantityOneIfCan()
                    if (isCanClick && amount.value.toIntOrZero() == 1 && viewModel.isEdit.not() && viewModel.rememberFirstClickState) {
                        // The field is blanked only when the model allows it, the text parses to
                        // exactly 1, the screen is not in edit mode, and the first-click flag is
                        // still set. "1" is cleared, while "2" or text that is not a number (read
                        // as 0) is left alone.
                        Log.d("CLICK_OK", "click OK")
                        // Emptying the field lets the user type a quantity over the one. Clearing
                        // the flag limits this to a single time until the model sets it again.
                        amount.value = ""
                        viewModel.rememberFirstClickState = false
                    }
                },
                onChangeValue = {
                    viewModel.changeValue(it, stock)
                }
            )
        }
    }
}

/**
 * Draws one stock row with three parts: a one-line description (weight 8), the quantity input
 * (weight 8), and the stock label (weight 3). Every edit reports the shared text state, not a
 * parsed number.
 */
@Composable
private fun StockLine(
    view: ShItemProductSalesView,
    state: MutableState<String>,
    onActionRemove: (MutableState<String>) -> Unit,
    onActionAdd: (MutableState<String>) -> Unit,
    onQuantityClick: (() -> Unit)? = null,
    onChangeValue: (MutableState<String>) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        AppText(
            text = view.lblDesc.orEmpty(),
            modifier = Modifier.weight(weight = 8f),
            maxLines = 1,
            fontSize = Dimens.stockLineFontSize,
            overflow = TextOverflow.Ellipsis
        )
        // The plus and minus buttons are hidden together when btnAddAndRemoveIsHidden is true; a
        // null flag counts as false, so the buttons show. onValueChange ignores its argument and
        // passes the shared state to onChangeValue. Losing focus also commits the current text.
        AppInputNumberIncrease(
            value = state,
            modifier = Modifier.weight(weight = 8f),
            enabledPlus = !view.btnAddAndRemoveIsHidden.orFalse() || !view.btnAddAndRemoveIsHidden.orFalse(),
            hidePlus = view.btnAddAndRemoveIsHidden.orFalse(),
            hideMinus = view.btnAddAndRemoveIsHidden.orFalse(),
            placeholder = "0",
            onValueChange = { onChangeValue(state) },
            onFocusChanged = { hasFocus -> if (hasFocus. not()) onChangeValue(state)
                if (hasFocus && onQuantityClick != null) {
                    // Gaining focus runs the optional quantity-click handler, which is how the
                    // grid decides whether to blank a field holding one.
                    onQuantityClick()
                }
            },
            onAdding = onActionAdd,
            onRemoving = onActionRemove,
        )
        // The stock label is centred in a one-line cell at 12 sp and is cut off with an ellipsis
        // when it is too long.
        AppText(
            text = view.lblStock.orEmpty(),
            modifier = Modifier.weight(weight = 3f)
                .padding(start = Dimens.smallPadding),
            maxLines = 1,
            fontSize = 12.sp,
            align = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )
    }
}
