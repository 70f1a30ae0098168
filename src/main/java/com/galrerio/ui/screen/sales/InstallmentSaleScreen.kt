/*
 * Builds the Compose screen for editing a sale's installments: a header with totals, then one card
 * per entry in the view model's list, each with a value field and a date field. Each card keeps
 * its own text, date and OK-button state in remembered holders seeded from getFormattedLine. Edits
 * go back to the view model by index: setDateChange when a date is picked, and changeValue when
 * the value field loses focus or OK is pressed. Gaining focus calls enterEditValue and reveals the
 * OK button. Two AlertHelp dialogs are bound to view-model flags.
 */
package com.galrerio.ui.screen.sales

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.toDate
import com.galrerio.extension.toFormatMoney
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.storecontroller.InstallmentSaleViewModel
import java.time.LocalDateTime
import java.util.Date

@Composable
fun InstallmentSaleScreen(appState: AppState, viewModel: InstallmentSaleViewModel) {

    // onDismiss is an empty lambda here, so dismissing this alert runs no screen code, unlike the
    // alert below.
    AlertHelp(
            text = stringResource(R.string.the_installments_that_have_already_been_paid_cannot_be_changed),
            isOpen = viewModel.openAlertInstallmentNotBeChange,
            onDismiss = {}
    )

    AlertHelp(
            text = stringResource(R.string.the_installments_informed_do_not_exist),
            isOpen = viewModel.openAlertInstallmentDoNotExist,
            onDismiss = remember(appState) {{ appState.backPress() }}
    )

    // The header and the item cards sit in separate form sessions inside one scrolling column, so
    // the totals scroll along with the list.
    AppColumnScroll {
                //-- HEADER ---------------------------------------------------------------------------
                AppFormSession {
                    HeaderSession(viewModel)
                }

                //-- ITEMS ---------------------------------------------------------------------------
                AppFormSession {
                    ItemsSession(viewModel, appState)
                }
    }

}
/* Items da sess√£o de mudar data */
@Composable
internal fun ItemsSession(model: InstallmentSaleViewModel, appState: AppState) {
    // The index is what identifies a row to setDateChange and changeValue. The remember calls
    // inside this loop have no keys, so each row's state is tied to its position in the loop.
    for((index, item) in model.list.withIndex()){
        val line = model.getFormattedLine(item)
        // The holder is filled only on the slot's first composition. A later value from
        // getFormattedLine does not overwrite text that is already held.
        val value = remember { mutableStateOf(line.value.toFormatMoney()) }
        val paymentDate = remember { mutableStateOf(line.date) }
        val showOkButton = remember { mutableStateOf(false) }
        // Dividers go only between cards. For three installments, two dividers are drawn and none
        // sits above the first card.
        if(index > 0) {
            AppSwitchDivider()
        }
        // Each enable flag is the negation of a read-only flag. A null read-only flag becomes
        // false through orFalse, so that field stays editable.
        InstallmentItemToChange(
                appState = appState,

                value = value,
                paymentDate = paymentDate,
                lblAmountInstallment = line.lblAmountInstallment.orEmpty(),
                lblPaid = line.lblPaid.orEmpty(),

                showOkButton = showOkButton,
                enableValue = line.txtValueReadOnly.orFalse().not(),
                enableDate = line.txtDateReadOnly.orFalse().not(),
                onDateChange = {model.setDateChange(index, it)},
        ) { focus ->
            if (focus){
                // Gaining focus tells the view model that editing has started and reveals this
                // row's OK button.
                model.enterEditValue()
                showOkButton.value = true
            }else{
                // Losing focus hides OK and sends the typed amount. Text that cannot be parsed
                // becomes 0.0 through orZero, so clearing the field sends 0.0 for that index. The
                // OK button also reaches this branch directly by passing false.
                showOkButton.value = false
                model.changeValue(index, value.parseMoneyToDouble().orZero())
            }
        }
    }
}

/* Session Header */
@Composable
internal fun HeaderSession(model: InstallmentSaleViewModel) {

    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.smallPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ){
        // Both header lines share one fixed height so they stack evenly.
        val textHeight = 45.dp
        //-- TOTAL + VALOR A RECEBER ------------------------------------------------------------------------
        Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // The value is shown as the view model's prepared string; no formatting happens here.
            AppTextPerValue(
                label = stringResource(R.string.total_pending),
                value = model.lblValueTInstall.value,
                fontSize = Dimens.largerText,
                fontWeight = FontWeight.Bold,
                height = textHeight
            )
            // The difference line appears only when the flag equals false. Any other value,
            // including null if the flag allows it, hides it.
            if (model.lblValuePendingIsHidden.value == false) {
                AppTextPerValue(
                    label = stringResource(R.string.difference),
                    value = model.lblValuePending.value,
                    fontSize = Dimens.largerText,
                    fontWeight = FontWeight.Bold,
                    height = textHeight
                )
            }
        }
    }
}

/* Item Installment */
@Composable
private fun InstallmentItemToChange(
        appState: AppState,
        value: MutableState<TextFieldValue>,
        paymentDate: MutableState<Date?>,
        lblAmountInstallment: String,
        lblPaid: String,
        showOkButton: MutableState<Boolean>,
        enableValue: Boolean,
        enableDate: Boolean,
        onDateChange: (Date) -> Unit,
        onValueFocusedChanged: ((Boolean) -> Unit)? = null
) {
    // The focus manager is read during composition so the OK button's click handler can clear
    // focus later.
    val localFocus = LocalFocusManager.current
    AppDefaultCard {
        Column(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 128.dp)
                .padding(Dimens.mediumPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The money and date fields share this width so their left edges and widths line up in
            // the card.
            val widthSize = 158.dp
            //------------------------------------------------------------------
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppSmallIcon(R.drawable.icon_profit)
                AppMoneyTextField(
                    moneyTextFieldValue = value,
                    enable = enableValue,
                    singleLine = true,
                    modifier = Modifier.width(widthSize),
                    onValueFocusedChanged = onValueFocusedChanged
                )
                // The button needs both conditions. If the value is read-only, it never shows,
                // even while showOkButton is true.
                if (showOkButton.value && enableValue) {
                    // Logs the same clamped font scale that is computed on the next line.
                    Log.d("FONT_SCALE", "font -> ${LocalDensity.current.run {
                        if (fontScale < 1f) 1f else fontScale
                    }}")
                    // The scale is held at 1 or more, so the button is never narrower than 58dp. A
                    // scale of 1.3 gives 75.4dp; a scale of 0.85 gives 58dp.
                    val fontScale = LocalDensity.current.run {
                        if (fontScale < 1f) 1f else fontScale
                    }
                    // Clicking clears focus and then reports false through the callback, which in
                    // ItemsSession hides the button and commits the value.
                    AppButton(
                            text = stringResource(R.string.button_label_ok),
                            modifier = Modifier
                                    .width(58.dp * fontScale)
                                    .padding(start = 4.dp),
                            outLinePaddingValues = PaddingValues(0.dp),
                            onClick = {
                                localFocus.clearFocus()
                                onValueFocusedChanged?.let { it(false) }
                            }
                    )
                }
            }
            //------------------------------------------------------------------
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppSmallIcon(R.drawable.icon_calendar)
                // The field reports a LocalDateTime, and the remembered adapter turns it into a
                // Date for onDateChange. It is rebuilt only when onDateChange changes.
                AppDateTextField(
                    appState = appState,
                    enable = enableDate,
                    value = paymentDate,
                    label = "",
                    modifier = Modifier
                        .width(widthSize),
                    showTime = false,
                    onDateTimeChange = remember(onDateChange) { { it: LocalDateTime -> onDateChange(it.toDate()) } }
                )
            }
            //------------------------------------------------------------------
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(Dimens.mediumPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppSmallIcon(
                    icon = R.drawable.icon_transaction_list,
                    modifier = Modifier
                        .padding(Dimens.smallPadding),
                    size = Dimens.verySmallIconSize
                )
                // The installment-count label keeps its natural width. The paid label then fills
                // the rest of the row and is aligned to the right edge.
                AppText(text = lblAmountInstallment)
                AppText(
                    text = lblPaid ,
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(Dimens.mediumPadding),
                    textAlign = TextAlign.End,
                )
            }
        }
    }

}
