/*
 * Renders a store sales-settings screen whose state lives entirely in
 * SalesConfigPerformanceViewModel. The entry composable draws the confirmation dialogs, then
 * switches on currentScreenState between the settings form and a list for picking the default
 * payment type. The form binds three select menus to view-model MutableState<Int> values that hold
 * enum ordinals. Choosing the zero paid amount starts a two-step confirmation: the zero-amount
 * alert first, then the not-recommended alert. The picker list stores the tapped TypePayment in
 * the view model and calls onBackPress.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.checkedColor
import com.galrerio.ui.viewmodels.SalesConfigPerformanceViewModel
import com.galrerio.ui.viewmodels.ScreenPerformanceEnum

@Composable
fun StoreSettingsPerformanceScreen(
    appState: AppState,
    viewModel: SalesConfigPerformanceViewModel
) {
    // The alerts are composed before the branch, so they stay in composition whichever sub-screen
    // is shown and appear according to their dialog states.
    ScreenAlertArea(viewModel)

    // Any state other than SELECTED_TYPE_SCREEN falls through to the settings form.
    when (viewModel.currentScreenState.value) {
        ScreenPerformanceEnum.SELECTED_TYPE_SCREEN -> ChooseSelectedTypePaymentScreen(appState, viewModel)
        else -> SalesConfigPerformanceScreen(viewModel)
    }
}

@Composable
private fun SalesConfigPerformanceScreen(viewModel: SalesConfigPerformanceViewModel) {
    AppColumnScroll {
        // The picker card appears only while swTypePayment holds SELECTED's ordinal, and a null
        // selection shows an empty label. Tapping the card switches currentScreenState so the
        // entry composable shows the picker list.
        TypePaymentDefaultSession(
            viewModel.swTypePayment,
            viewModel.swTypePayment.value == EnumTypePaymentDefault.SELECTED.ordinal,
            viewModel.typePaymentSelected?.desc ?: ""
        ) {
            viewModel.currentScreenState.value = ScreenPerformanceEnum.SELECTED_TYPE_SCREEN
        }

        // Only a change to ZERO reaches this callback, which opens the first confirmation dialog.
        StandardPaidAmountSession(viewModel.segPaidAmount) {
            viewModel.showZeroAmountAlert()
        }

        AddAnotherProductButtonSession(viewModel.swAddButton)
    }
}

@Composable
private fun ScreenAlertArea(model: SalesConfigPerformanceViewModel) {
    val title = stringResource(R.string.sales_config_option_not_recommended_alert_title)

    // This is the second step of the zero-amount confirmation. Yes sets ZERO and No reverts to
    // TOTAL. Only this dialog is given a title.
    AlertYesNo(
        message = stringResource(R.string.sales_config_option_not_recommended_alert),
        dialogState = model.notRecommendedDialogState,
        title = title,
        actionForNoBtn = {
            model.segPaidAmount.value = StandardAmountEnum.TOTAL.ordinal
        },
        actionForYesBtn = {
            model.segPaidAmount.value = StandardAmountEnum.ZERO.ordinal
        }
    )

    // This is the first step. No reverts segPaidAmount to TOTAL. Yes does not set the value
    // itself; it opens the not-recommended alert, so the final choice is made in that second
    // dialog.
    AlertYesNo(
        message = stringResource(R.string.sales_config_option_zero_amount_alert),
        dialogState = model.zeroAmountDialogState,
        actionForNoBtn = {
            model.segPaidAmount.value = StandardAmountEnum.TOTAL.ordinal
        },
        actionForYesBtn = {
            model.showNotRecommendedAlert()
        }
    )
}

@Composable
private fun StandardPaidAmountSession(
    optionSate: MutableState<Int>,
    showZeroAmountAction: () -> Unit
) {
    val optionList = listOf(
        SelectOneMenuItem(
            StandardAmountEnum.TOTAL.ordinal,
            stringResource(R.string.sales_config_option_total)
        ),
        SelectOneMenuItem(
            StandardAmountEnum.ZERO.ordinal,
            stringResource(R.string.sales_config_option_zero)
        )
    )
    // The lambda is remembered and keyed on the callback, so the same instance is reused across
    // recompositions until showZeroAmountAction changes. Selecting TOTAL triggers nothing extra.
    val onItemSelectedAction = remember(showZeroAmountAction) {
        { itemId: Int ->
            if (itemId == StandardAmountEnum.ZERO.ordinal) {
                showZeroAmountAction()
            }
        }
    }

    AppFormSession(
        title = stringResource(R.string.sales_config_option_standard_paid_amount)
    ) {
        AppSelectOneMenu(optionSate, optionList,
            onValueChange = onItemSelectedAction)
        // The disclaimer is re-read from the state value on every composition, so it follows the
        // current selection.
        AppDisclaimer(getDisclaimerForStandardAmount(optionSate))
    }
}

@Composable
private fun TypePaymentDefaultSession(
    optionSate: MutableState<Int>,
    isToShowSelectField: Boolean,
    selectedPaymentTypeDescription: String,
    onSelectFieldAction: () -> Unit
) {
    val optionList = listOf(
        SelectOneMenuItem(
            EnumTypePaymentDefault.AUTOMATIC.ordinal,
            stringResource(R.string.automatic)
        ),
        SelectOneMenuItem(
            EnumTypePaymentDefault.SELECTED.ordinal,
            stringResource(R.string.selected)
        )
    )

    AppFormSession(
        title = stringResource(R.string.type_payment_default)
    ) {
        // No extra action runs on change; the choice is carried by the shared optionSate.
        AppSelectOneMenu(optionSate, optionList,
            onValueChange = {})

        // The caller derives this flag from swTypePayment, so the card only shows in SELECTED
        // mode.
        if(isToShowSelectField)
            AppGridAction(
                gridItems = listOf(GridItem(selectedPaymentTypeDescription, true,
                    isDarkMode = isSystemInDarkTheme(),
                    onCardClick = onSelectFieldAction
                )))

        AppDisclaimer(
            stringResource(R.string.if_you_select_payment_method_auto_or_selected)
        )
    }
}

@Composable
private fun ChooseSelectedTypePaymentScreen(
    appState: AppState,
    viewModel: SalesConfigPerformanceViewModel
) {
    AppColumnScroll {
        viewModel.listTypePayment.forEach {
            // The `!!` requires typePaymentSelected to be non-null whenever this list is composed;
            // otherwise it throws a NullPointerException. A tap stores the item before onBackPress
            // runs.
            ItemView(viewModel.typePaymentSelected!!, it) { item ->
                viewModel.typePaymentSelected = item
                viewModel.onBackPress(appState)
            }
        }
    }
}

@Composable
private fun ItemView(
    selectedValue: TypePayment,
    item: TypePayment,
    onSelectedItem: (TypePayment) -> Unit
) {
    // The card click and the toggle button both report the same item, so tapping either one
    // selects it.
    AppDefaultCard(
        onClick = {
            onSelectedItem(item)
        }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(Dimens.largeSize),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(Dimens.smallPadding))

            // The check compares ids rather than instances. For example, a selected value with id
            // 3 marks the item with id 3, even if they are different objects.
            AppIconToggleButtonForSelectedType(
                checked = (selectedValue.id == item.id),
                onItemCheck =  {
                    onSelectedItem(item)
                }
            )

            Spacer(modifier = Modifier.width(Dimens.smallPadding))

            AppText(
                modifier = Modifier.fillMaxWidth(),
                text = item.desc ?: "",
                align = TextAlign.Start
            )
        }
    }
}

@Composable
private fun AppIconToggleButtonForSelectedType(
    checked: Boolean = false,
    onItemCheck: (Boolean) -> Unit
) {
    // Color.Unspecified makes Icon apply no tint, so the unchecked drawable keeps its own colors.
    val checkedTint = if(checked) checkedColor else Color.Unspecified

    IconToggleButton(
        checked = checked,
        onCheckedChange = onItemCheck,
        modifier = Modifier.size(24.dp)
    ) {
        Icon(
            painter = painterResource(id = if(checked) R.drawable.ic_checkbox_marked_circle else R.drawable.ic_uncheckbox_circle_outline),
            contentDescription = null,
            tint = checkedTint
        )
    }
}

@Composable
private fun AddAnotherProductButtonSession(optionSate: MutableState<Int>) {
    val optionList = listOf(
        SelectOneMenuItem(
            EnumAddAnotherProductButton.OFF.ordinal,
            stringResource(R.string.off_option)
        ),
        SelectOneMenuItem(
            EnumAddAnotherProductButton.ON.ordinal,
            stringResource(R.string.on_option)
        )
    )

    AppFormSession(
        title = stringResource(R.string.add_another_product_button)
    ) {
        // As with the payment-type menu, only the shared state records the choice.
        AppSelectOneMenu(optionSate, optionList,
            onValueChange = {})

        AppDisclaimer(
            stringResource(R.string.if_this_option_is_selected_a_button_will_be_added_to_the_product_sales_screen)
        )
    }
}

@Composable
fun getDisclaimerForStandardAmount(segPaidAmount: MutableState<Int>)
    = if(segPaidAmount.value == StandardAmountEnum.ZERO.ordinal)
        stringResource(R.string.sales_config_option_zero_disclaimer)
    else
        stringResource(R.string.sales_config_option_total_disclaimer)
