/*
 * Builds a Compose installment form whose state lives entirely in InstallmentViewModel. The header
 * shows the total, paid and debit labels. Below it come the frequency and first-payment options, a
 * quantity stepper, and the resulting payment with an optional residue notice. The screen only
 * reads the view model's state holders and forwards user events (selections, focus changes, add
 * and remove clicks) back to it. Recomposition then shows whatever values the view model writes in
 * response.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppButtonQuestion
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.InstallmentViewModel

@Composable
fun InstallmentScreen(appState: AppState, viewModel: InstallmentViewModel) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        AppFormSession(textTitle = stringResource(id = R.string.information)) {
            HeaderTopValues(viewModel)
        }
        AppFormSession(textTitle = stringResource(id = R.string.options)) {
            InputFieldsSession(viewModel, appState)
        }
        // The stepper edits the view model's txtNumber state directly. Gaining focus calls
        // didBeginNumberInstallments and losing it calls actionAfterNumber, so from this screen
        // the installment count is acted on only when the field loses focus.
        InstallmentQuantitySession(viewModel.txtNumber,
            { viewModel.clickAdd() },
            { viewModel.clickRemove() }
        ) { isFocused ->
            if (isFocused) {
                viewModel.didBeginNumberInstallments()
            } else {
                viewModel.actionAfterNumber()
            }
        }
        // lblValue is read during composition, so the payment line updates whenever the view model
        // replaces that state after a recalculation.
        AppFormSession(textTitle = stringResource(id = R.string.final_payment_format)) {
            AppTextPerValue(
                text = stringResource(id = R.string.payment),
                value = viewModel.lblValue.value,
                color = Color.Red,
                height = Dimens.mediumSize
            )
            // The message is trimmed before the check, so a residue text made only of spaces, such
            // as "  ", shows no disclaimer.
            if (viewModel.lblMsgResidue.value.trim().isNotEmpty()) {
                AppDisclaimer(
                    value = viewModel.lblMsgResidue.value,
                )
            }
        }
    }
}

/**
 * Holds no state of its own beyond the MutableState passed in. Both the label and the stepper get
 * weight 5f, so each takes half of the row's width. Focus, add and remove events are passed
 * straight through to the caller's lambdas.
 */
@Composable
fun InstallmentQuantitySession(
    txtNumber: MutableState<String>,
    clickAdd: () -> Unit,
    clickRemove: () -> Unit,
    onFocusChange: (Boolean) -> Unit
) {
    AppFormSession(
        textTitle = stringResource(id = R.string.installment)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = stringResource(id = R.string.quantity),
                modifier = Modifier.weight(5f)
            )
            AppInputNumberIncrease(
                txtNumber,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(5f),
                onFocusChanged = {
                    onFocusChange(it)
                },
                onAdding = {
                    clickAdd()
                },
                onRemoving = {
                    clickRemove()
                },
            )
        }
    }
}

@Composable
private fun InputFieldsSession(viewModel: InstallmentViewModel, appState: AppState) {
    // Always shown, unlike the fields below it. Picking an item calls okFrequency so the view
    // model can react to the new frequency.
    AppSelectField(
        appState,
        viewModel,
        listItems = viewModel.listFrequency,
        selectedItem = viewModel.typeFrequency,
        tagSuggestionValue = "select_frequency_key",
        textTitle = stringResource(id = R.string.frequency),
        onSelectItem = {
            viewModel.okFrequency()
        }
    )
    // This check and the one below are exact opposites, so only one appears at a time: either the
    // expiration-day field or the first selector with its help button.
    if (viewModel.isFirstReadOnly.value) {
        AppNumberTextField(
            viewModel.txtExpirationDay,
            Modifier.fillMaxWidth(),
            textTitle = stringResource(id = R.string.expiration_day),
            txtAlignment = TextAlign.End,
            updateFocus = { isFocused ->
                if (!isFocused) {
                    viewModel.actionAfterExpiration()
                }
            },
        )
    }
    if (!viewModel.isFirstReadOnly.value) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // isEnabled always evaluates to true here, because this branch runs only when
                // isFirstReadOnly is false.
                AppSelectField(
                    appState,
                    viewModel,
                    listItems = viewModel.listFirst,
                    selectedItem = viewModel.first,
                    isEnabled = !viewModel.isFirstReadOnly.value,
                    tagSuggestionValue = "select_first_key",
                    textTitle = stringResource(id = R.string.first),
                    onSelectItem = {
                        viewModel.okFirst()
                    }
                )
                AppButtonQuestion(
                    onQuestionClick = {
                        viewModel.showMessageHelpInstallments()
                    }
                )
            }
        }
    }
}

@Composable
private fun HeaderTopValues(viewModel: InstallmentViewModel) {
    // One fixed height is shared by the three header rows so they line up evenly.
    val height = 24.dp
    AppTextPerValue(
        text = stringResource(id = R.string.total),
        value = viewModel.lblTotal.value,
        height = height
    )
    AppTextPerValue(
        text = stringResource(id = R.string.paid),
        value = viewModel.lblPaid.value,
        color = secondaryLightColor,
        height = height
    )
    // Debit is drawn in red and paid in secondaryLightColor, while total keeps AppTextPerValue's
    // default color.
    AppTextPerValue(
        text = stringResource(id = R.string.debit),
        value = viewModel.lblDebt.value,
        color = Color.Red,
        height = height
    )
}

