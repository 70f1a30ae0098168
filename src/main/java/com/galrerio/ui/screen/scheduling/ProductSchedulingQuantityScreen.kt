/*
 * Shows a sale screen for one product where the user sets a quantity for each stock option. Every
 * label, list and flag is read from ProductShSaleViewModel, and every user action goes back to it.
 * The screen first mounts the price-change alerts and then binds the view model through
 * AppDisposableEffect. It then lays out the product, the sale summary and the stock grid in a
 * column that scrolls by itself, with the save buttons placed below that column. Each stock line
 * keeps its own remembered text state and passes add, remove, done and focus events to the view
 * model, which recomputes the labels that drive recomposition.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.galrerio.ui.components.AppButton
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
import com.galrerio.ui.screen.sales.AppProductSale
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.ProductShSaleViewModel
import com.galrerio.ui.viewmodels.ShItemProductSalesView
import com.galrerio.util.ParameterUtil

@Composable
fun ProductSchedulingQuantityScreen(
    appState: AppState, viewModel: ProductShSaleViewModel
) {

    // Mounted before the layout on every composition; each alert shows only while its view-model
    // visibility state is set.
    ScreenAlertArea(viewModel)

    AppDisposableEffect(
        baseVm = viewModel,
        appState = appState
    )

    // The inner Column takes the height left over by the buttons through weight(1f) and scrolls on
    // its own, so the outer container is told not to scroll as well.
    AppColumnScroll( isInternalScrollable = false ) {

        // Read once per composition; when true, neither save button is composed.
        val btnIncludeIsHidden = viewModel.btnIncludeIsHidden.value

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            AppFormSession(title = stringResource(R.string.product)) {
                // The quantity error flag comes from isSalesClosed(), and the trailing lambda
                // starts the price-change flow through actionChangePrice.
                AppProductSale(appState,
                    product = viewModel.product,
                    lblNamePrice = viewModel.lblNamePrice.value,
                    lblValueProduct = viewModel.lblValueProduct.value,
                    isQuantityError = viewModel.isSalesClosed()) {
                    viewModel.actionChangePrice()
                }
            }

            AppFormSession(title = stringResource(R.string.sell)) {
                AppSellDetail(viewModel)
            }

            // The stock section and its title are left out entirely when the view model has no
            // stock options.
            if (viewModel.listStockState.isNotEmpty()) {
                AppFormSession(title = stringResource(R.string.stock_options_and_current_quantity_on_the_right)
                ) {
                    AppSaleStockGrid(viewModel)
                }
            }

        }

        if (!btnIncludeIsHidden) {

            AppButton(text = stringResource(R.string.save_and_back),
                roundedOuterPadding = PaddingValues(2.dp)) {
                viewModel.actionInclude( appState )
            }
            // orZero turns a missing session store or setting into 0, so this second button needs
            // the store setting to be exactly 1. It is also hidden when the product was opened
            // directly from the sale screen.
            val btnAddOtherProduct = ParameterUtil.Session.store?.btnAddOtherProduct.orZero()
            if (
                btnAddOtherProduct == 1 &&
                !viewModel.isProductDirectFromSaleScreenState.value
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                AppButton(
                    text = stringResource(R.string.save_and_add_other_product),
                    roundedOuterPadding = PaddingValues(2.dp)
                ) {
                    // Uses the same save path as the first button, with isToAddMoreProducts set to
                    // true.
                    viewModel.actionInclude(appState, isToAddMoreProducts = true)
                }
            }
        }

    }

}

/**
 * Declares five input alerts. Each is shown by its own view-model state and passes the entered
 * value to the matching ok handler, or reports cancel to the matching cancel handler. Price and
 * value inputs use the monetary field type, and the two percentage inputs use the percentage type.
 */
@Composable
private fun ScreenAlertArea(vm: ProductShSaleViewModel) {
    // *** Alerts
    // Change price alert
    AppInputAlertWithCancel(
        isVisible = vm.openAlertChangePriceState,
        headerText = stringResource(R.string.change_price),
        alertType = AlertFieldType.MONETARY,
        cancel = { vm.cancelChangePrice() },
        ok = { value -> vm.okChangePrice(value) }
    )
    // Add value change price
    AppInputAlertWithCancel(
        isVisible = vm.openAlertAddValueState,
        headerText = stringResource(R.string.add_value_to_price),
        alertType = AlertFieldType.MONETARY,
        cancel = { vm.cancelAddValue() },
        ok = { value -> vm.okAddValue(value) }
    )
    // Add percent change price
    AppInputAlertWithCancel(
        isVisible = vm.openAlertAddPercentState,
        headerText = stringResource(R.string.add_percentage_to_price),
        alertType = AlertFieldType.PERCENTAGE,
        cancel = { vm.cancelAddPercent() },
        ok = { value -> vm.okAddPercent(value) }
    )
    // Value discount change price
    AppInputAlertWithCancel(
        isVisible = vm.openAlertDiscountValueState,
        headerText = stringResource(R.string.value_discount),
        alertType = AlertFieldType.MONETARY,
        cancel = { vm.cancelValue() },
        ok = { value -> vm.okValue(value) }
    )
    // Percent discount alert
    AppInputAlertWithCancel(
        isVisible = vm.openAlertDiscountPercentState,
        headerText = stringResource(R.string.percent_discount),
        alertType = AlertFieldType.PERCENTAGE,
        cancel = { vm.cancelPercent() },
        ok = { value -> vm.okPercent(value) }
    )
}

/**
 * Shows quantity, additional, discount and total as label-value rows. The values come from
 * view-model label states, so the rows update whenever the view model changes them.
 */
@Composable
internal fun AppSellDetail(vm: ProductShSaleViewModel) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // One minimum height is shared by the four rows so they line up evenly between the
        // dividers.
        val rowHeight = 32.dp

        // Quantity
        AppTextPerValue(
            label = stringResource(R.string.quantity) + ":",
            value = vm.lblAmount.value,
            weight = FontWeight.Bold,
            valueColor = Color.Blue,
            minHeight = rowHeight
        )

        MenuItemDivider(true)

        // Add
        AppTextPerValue(
            label = stringResource(R.string.additional) + ":",
            value = vm.lblAdd.value,
            weight = FontWeight.Bold,
            minHeight = rowHeight
        )

        MenuItemDivider(true)

        // Discount
        AppTextPerValue(
            label = stringResource(R.string.discount) + ":",
            value = vm.lblDesc.value,
            valueColor = secondaryLightColor,
            minHeight = rowHeight
        )

        MenuItemDivider(true)

        // Total
        AppTextPerValue(
            label = stringResource(R.string.total) + ":",
            value = vm.lblTotal.value,
            valueColor = Color.Red,
            weight = FontWeight.Bold,
            minHeight = rowHeight
        )

    }

}

/**
 * Composes one StockLine per entry in listStockState. getFormattedItemLine rebuilds the display
 * item for an entry on every composition, and the result supplies that line's initial text.
 */
@Composable
fun AppSaleStockGrid(viewModel : ProductShSaleViewModel) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        viewModel.listStockState.forEachIndexed { idx, stockType ->

            val shItem = viewModel.getFormattedItemLine(stockType)
            // A missing formatted amount becomes empty text, so the field shows its "0"
            // placeholder instead.
            val initialValue = shItem.txtAmount ?: ""
            // Rebuilt from shItem.txtAmount only when the stock line or its formatted amount
            // changes, so a recomposition keeps the typed or cleared field text.
            val textMutableState = remember(stockType, initialValue) { mutableStateOf(initialValue) }

            // Dividers go only between lines: three stock entries produce two dividers.
            if (idx > 0) {
                AppSwitchDivider(
                    modifier = Modifier.padding(
                        top = 4.dp,
                        bottom = 4.dp
                    )
                )
            }

            // Add and remove pass the line's text state together with its stock entry. Both then
            // clear rememberFirstClickState, so a later focus no longer blanks the field.
            StockLine(
                shItem,
                textMutableState,
                onActionRemove = {
                    viewModel.actionRemove(it, stockType)
                    viewModel.rememberFirstClickState = false
                },
                onActionAdd = {
                    viewModel.actionAdd(it, stockType)
                    viewModel.rememberFirstClickState = false
                },
                onClickOne = {
                    // Clears the preset quantity of 1 on the first focus
                    if (
                        viewModel.verifyQuantityOneIfCan() &&
                        textMutableState.value.toIntOrZero() == 1 &&
                        !viewModel.isEdit &&
                        viewModel.rememberFirstClickState
                    )
                    {
                        Log.d("CLICK_OK", "click OK")
                        // For example, on a new sale whose line starts at "1", the first focus
                        // empties the field so the user can enter a quantity from scratch. This
                        // happens only once because the flag is turned off here, and never while
                        // editing or when verifyQuantityOneIfCan() returns false.
                        textMutableState.value = ""
                        viewModel.rememberFirstClickState = false
                    }
                },
                onChangeValue = { viewModel.changeValue(it, stockType) }
            )

        }

    }

}

/**
 * Lays out one row: the description and the number input each take 8 of 19 width parts, and the
 * stock label takes the remaining 3. A long description or stock label is cut to one line with an
 * ellipsis.
 */
@Composable
private fun StockLine(shItem : ShItemProductSalesView, textMutableState : MutableState<String>, onActionRemove: (MutableState<String>) -> Unit,
                      onActionAdd: (MutableState<String>) -> Unit, onClickOne: (() -> Unit)? = null, onChangeValue: (MutableState<String>) -> Unit) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        AppText(
            text = shItem.lblDesc ?: "",
            modifier = Modifier.weight(8f),
            maxLines = 1,
            fontSize = Dimens.stockLineFontSize,
            overflow = TextOverflow.Ellipsis
        )

        val canEnableIncreaseButton = !shItem.btnAddAndRemoveIsHidden.orFalse() || !shItem.btnAddAndRemoveIsHidden.orFalse()

        // The plus and minus buttons are both hidden by btnAddAndRemoveIsHidden, and orFalse
        // treats a null flag as shown.
        AppInputNumberIncrease(
            value = textMutableState,
            modifier = Modifier.weight(8f),
            enabledPlus = canEnableIncreaseButton,
            hidePlus = shItem.btnAddAndRemoveIsHidden.orFalse(),
            hideMinus = shItem.btnAddAndRemoveIsHidden.orFalse(),
            placeholder = "0",
            onDone = { onChangeValue(textMutableState) },
            onFocusChanged = { value ->
                if (!value) {
                    // Losing focus sends the typed text to the view model just as pressing done
                    // does, so a value entered without confirming is still applied.
                    onChangeValue(textMutableState)
                }
                if (value && onClickOne != null) {
                    // Gaining focus calls onClickOne only when the caller supplied it;
                    // AppSaleStockGrid always does.
                    onClickOne()
                }
            },
            onAdding = onActionAdd,
            onRemoving = onActionRemove
        )

        // The current stock is shown centered in a fixed 12.sp font, padded away from the input
        // field.
        AppText(
            text = shItem.lblStock ?: "",
            modifier = Modifier
                .weight(3f)
                .padding(start = Dimens.smallPadding),
            maxLines = 1,
            fontSize = 12.sp,
            align = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )

    }
}
