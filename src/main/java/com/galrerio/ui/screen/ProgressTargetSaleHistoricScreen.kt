/*
 * Renders a scrollable form where the user picks a sales-target type and a day or a month/year
 * period, followed by one card per sales target in the view model's list. All inputs, selections
 * and visibility flags live in the view model: the select field calls setLocationFromType after
 * each choice, and the day and month sections appear only while their hidden flags are false. Each
 * list entry becomes a display line through getFieldsLine, which the card draws as target, current
 * and pending values plus an icon and a message. The only local state is the two placeholder
 * strings in the month section.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.LineProgressTargetSaleHistoric
import com.galrerio.ui.viewmodels.ProgressTargetSaleHistoricViewModel

//////// SCREEN ////////
@Composable
fun ProgressTargetSaleHistoricScreen(
    appState: AppState,
    viewModel: ProgressTargetSaleHistoricViewModel
) {
    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.type)
        ) {
            // After a type is picked, onAfterExecute passes control back to the view model. The
            // day and month sections below depend only on txtDayIsHidden and txtMonthIsHidden.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.listType,
                selectedResultId = viewModel.typeSelected,
                onAfterExecute = { viewModel.setLocationFromType() }
            )
            // The day and month inputs sit inside the type session, so they appear under the same
            // title. The day input is placed before the month input.
            DaySessionForm(
                model = viewModel,
                state = appState
            )
            MonthSessionForm(viewModel)
        }
        if (viewModel.list.value.isNotEmpty()) {
            // Builds one card per entry, in list order. getFieldsLine turns each raw entry into a
            // display line, using appState, on every recomposition.
            viewModel.list.value.forEach { salesTarget ->
                AppSalesTarget(viewModel.getFieldsLine(salesTarget, appState))
            }
        }
    }
}

@Composable
private fun MonthSessionForm(model: ProgressTargetSaleHistoricViewModel) {
    val context = LocalContext.current
    // Both placeholders are remembered, so they survive recomposition. Each starts as a format
    // hint and switches to a localized label while its field has focus.
    var txtMonthTitle by remember { mutableStateOf("MM") }
    var txtYearTitle by remember { mutableStateOf("YYYY") }

    // While txtMonthIsHidden is true, the whole row, including both inputs, is left out of
    // composition. The remembered placeholders are declared above this check, so they are kept
    // either way.
    if (model.txtMonthIsHidden.value.not()) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AppText(
                text = stringResource(id = R.string.month),
                modifier = Modifier.weight(1f)
            )
            // In the outer row the label gets 1 of 5 parts and this inner row gets 4. Inside it,
            // the month and year fields take 4 parts each and the slash takes 1, so each field
            // gets 4/9 of the inner width.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.weight(4f)
            ) {
                // maxNumbers = 2 only limits the month to two digits; nothing here checks that the
                // value is between 1 and 12.
                AppNumberTextField(
                    value = model.txtMonth,
                    modifier = Modifier
                        .weight(4f)
                        .padding(start = 6.dp, end = 6.dp)
                        .onFocusChanged { focusState ->
                            txtMonthTitle = if (focusState.isFocused || focusState.hasFocus) {
                                // The onFocusChanged lambda is not composable, so it reads the
                                // label through context.getString instead of stringResource.
                                context.getString(R.string.month)
                            } else {
                                "MM"
                            }
                        },
                    placeHolder = txtMonthTitle,
                    maxNumbers = 2
                )

                AppText(
                    text = "/",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    align = TextAlign.Center
                )

                // The year is limited to four digits, with the same focus-driven placeholder swap
                // as the month field.
                AppNumberTextField(
                    value = model.txtYear,
                    modifier = Modifier
                        .weight(4f)
                        .padding(start = 6.dp, end = 6.dp)
                        .onFocusChanged { focusState ->
                            txtYearTitle = if (focusState.isFocused || focusState.hasFocus) {
                                context.getString(R.string.year)
                            } else {
                                "YYYY"
                            }
                        },
                    placeHolder = txtYearTitle,
                    maxNumbers = 4
                )
            }
        }
    }
}

@Composable
private fun DaySessionForm(
    model: ProgressTargetSaleHistoricViewModel,
    state: AppState
) {
    // The day input is shown only while txtDayIsHidden is false. It receives appState, which the
    // month inputs do not.
    if (model.txtDayIsHidden.value.not()) {
        AppDateTextField(
            appState = state,
            value = model.txtDay,
            placeHolder = stringResource(R.string.day)
        )
    }
}

//////// COMPONENTS ////////
@Composable
private fun AppSalesTarget(lineItem: LineProgressTargetSaleHistoric) {
    // Each target is drawn as its own titled session, using the line's title.
    AppFormSession(
        title = lineItem.title
    ) {
        AppTextPerValue(
            label = stringResource(R.string.target),
            value = lineItem.target)
        AppTextPerValue(
            label = stringResource(R.string.current),
            value = lineItem.current)
        AppTextPerValue(
            label = stringResource(R.string.pending),
            value = lineItem.pending)

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // lineItem.image is converted to an ImageBitmap on every recomposition; the result is
            // not cached.
            AppMediumIcon(imageBitmap = lineItem.image.asImageBitmap())
            AppText(
                text = lineItem.msg,
                modifier = Modifier.padding(start = Dimens.smallPadding)
            )
        }

    }


}
