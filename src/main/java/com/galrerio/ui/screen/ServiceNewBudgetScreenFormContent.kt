/*
 * Lays out the budget form inside a column: a date button that opens a picker, percent and money
 * discount fields, an addition field, an optional tax section and a closing disclaimer. Every
 * field reads its enabled flag as the negation of a read-only state in BudgetViewModel. Each text
 * field reports edits in two steps: one call when editing begins (the init method) and one when it
 * ends (the change method), so the view model can recompute related amounts.
 */
package com.galrerio.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orNow
import com.galrerio.extension.toDate
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ShowDatePicker
import com.galrerio.ui.viewmodels.BudgetViewModel
import com.galrerio.util.DateUtil
import java.util.Date

@Composable
fun ColumnScope.ServiceNewBudgetScreenFormContent(
    context: Context,
    viewModel: BudgetViewModel,
    appState: AppState,
    selectedDateState: MutableState<Date>,
    showDatePickerState: MutableState<Boolean>
) {

    // When txtDate is null, orNow substitutes the current date before it is formatted in
    // abbreviated form.
    AppSchedulingButtonLabel(
        label = stringResource(R.string.date),
        textButton = DateUtil.getAbbreviatedDateString(context, viewModel.txtDate.value.orNow()),
        enabled = !viewModel.txtDateReadOnly.value
    ) {
        // This toggles the flag rather than setting it, so a second tap while the picker is
        // showing hides it.
        showDatePickerState.value = !showDatePickerState.value
    }

    // A picked date is written to both dayPicker and txtDate. A null pick sets both to null.
    ShowDatePicker(
        appState = appState,
        dateState = selectedDateState,
        show = showDatePickerState,
        onDateSelected = {
            viewModel.dayPicker.value = it?.toDate()
            viewModel.txtDate.value = it?.toDate()
        }
    ) { }

    // The label appends "(%)" to the shared discount string, which tells it apart from the money
    // field below.
    AppPercentTextField(
        titleResource = stringResource(R.string.discount) + " (%)",
        modifier = Modifier.fillMaxWidth(),
        testTag = "txtDiscountPercent",
        enabled = !viewModel.discountPercentReadOnly.value,
        initialValue = viewModel.txtDiscountPercent,
        onEditionChange = { editing ->
            if (editing) viewModel.initPercentDiscount() else viewModel.changePercentDiscount()
        }
    )

    AppMoneyTextField(
        titleResource = stringResource(R.string.discount) + " ($)",
        enabled = !viewModel.discountValueReadOnly.value,
        initialValue = viewModel.txtDiscountValue,
        modifier = Modifier.fillMaxWidth(),
        onEditionChange = { editing ->
            if (editing) viewModel.initDiscountValue() else viewModel.changeDiscountValue()
        }
    )

    AppMoneyTextField(
        titleResource = stringResource(R.string.addition),
        enabled = !viewModel.txtAdditionIsReadOnly.value,
        initialValue = viewModel.txtAddition,
        modifier = Modifier.fillMaxWidth(),
        onEditionChange = { editing ->
            if (editing) viewModel.initChangeAddition() else viewModel.changeAddition()
        }
    )

    // TaxSession is composed only while linesAboutTaxIsHidden is false.
    if (!viewModel.linesAboutTaxIsHidden.value) {
        TaxSession(viewModel)
    }

    AppDisclaimer(stringResource(R.string.discounts_will_be_applied_on_the_value_total_ofthe_products))
}
