/*
 * Builds the sales target form as one scrolling column whose inputs are all bound to holders owned
 * by SalesTargetViewModel, so the screen keeps no state of its own. An optional owner section
 * comes first. Six sections follow for daily, weekly and monthly value and profit, each with a
 * money field and a switch. An optional last section holds a button that hands off to the view
 * model's equals action. The owner section is drawn by one of two private composables: a read-only
 * box or a select field over the view model's user list.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.SalesTargetViewModel

@Composable
fun SalesTargetScreen(
    appState: AppState,
    viewModel: SalesTargetViewModel
) {
    // Called first, with the same view model and app state that the rest of the screen uses.
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        // The whole owner section, disclaimer included, is drawn only while isHiddenSession0 is
        // false.
        if (!viewModel.isHiddenSession0.value) {
            // The title is null when the user is read-only, so no prompt to inform the owner
            // appears above a value that cannot be changed.
            AppFormSession(
                title = if (!viewModel.isUserReadOnly.value)
                    stringResource(R.string.inform_the_owner_of_the_target)
                else null
            ) {
                // The same flag that picks the title picks the body here. A read-only user sees
                // FixedSelectTargetOwner and anyone else sees SelectTargetOwner.
                if (viewModel.isUserReadOnly.value)
                    FixedSelectTargetOwner(viewModel)
                else
                    SelectTargetOwner(appState, viewModel)

                AppDisclaimer(disclaimer = stringResource(R.string.inform_here_if_the_target_is_for_a_user_or_for_your_store))
            }
        }

        // The six sections below share one layout and differ only in the bound view model members
        // and string resources, so a layout change usually has to be repeated in all six. The
        // switch and the money field are separate holders, so a value can be entered while its
        // target stays disabled.
        AppFormSession(
            title = stringResource(R.string.total_daily_value)
        ) {
            // Value sections use the total_value label and profit sections use total_profit.
            AppMoneyTextField(
                textField = viewModel.txtValueDaily,
                label = stringResource(R.string.total_value),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swValueDaily)
            AppDisclaimer(disclaimer = stringResource(R.string.total_daily_value_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.total_daily_profit)
        ) {
            AppMoneyTextField(
                textField = viewModel.txtProfitDaily,
                label = stringResource(R.string.total_profit),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swProfitDaily)
            AppDisclaimer(disclaimer = stringResource(R.string.total_daily_profit_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.total_weekly_value)
        ) {
            AppMoneyTextField(
                textField = viewModel.txtWeeklyValue,
                label = stringResource(R.string.total_value),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swWeeklyValue)
            AppDisclaimer(disclaimer = stringResource(R.string.total_weekly_value_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.total_weekly_profit)
        ) {
            AppMoneyTextField(
                textField = viewModel.txtWeeklyProfit,
                label = stringResource(R.string.total_profit),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swWeeklyProfit)
            AppDisclaimer(disclaimer = stringResource(R.string.total_weekly_profit_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.total_monthly_value)
        ) {
            AppMoneyTextField(
                textField = viewModel.txtMontlyValue,
                label = stringResource(R.string.total_value),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swMontlyValue)
            AppDisclaimer(disclaimer = stringResource(R.string.total_monthly_value_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.total_monthly_profit)
        ) {
            AppMoneyTextField(
                textField = viewModel.txtMontlyProfit,
                label = stringResource(R.string.total_profit),
                modifier = Modifier.fillMaxWidth()
            )
            AppSwitchButton(
                description = stringResource(R.string.enable_target),
                checkedState = viewModel.swMonthlyProfit)
            AppDisclaimer(disclaimer = stringResource(R.string.total_monthly_profit_disclaimer))
        }

        // The equals section is drawn only while isHiddenSessionLast is false.
        if (!viewModel.isHiddenSessionLast.value) {
            AppFormSession(
                title = stringResource(R.string.equal_sales_targets)
            ) {
                // The click passes appState to actionExecuteEquals. The screen updates no fields
                // itself; any change comes from the view model's holders.
                AppButton(
                    text = stringResource(R.string.make_equals),
                    onClick = {
                        viewModel.actionExecuteEquals(appState = appState)
                    }
                )

                // Disclaimer.
                AppDisclaimer(disclaimer = stringResource(R.string.this_function_will_create_sales_target_equal))
            }
        }
    }
}

/**
 * Stands in for the select field when the user is read-only. Its 56dp height and 1dp gray rounded
 * border give it a text field's shape, but it only displays the selected owner and cannot change
 * it.
 */
@Composable
private fun FixedSelectTargetOwner(
    model: SalesTargetViewModel
) {
    Row(
        modifier = Modifier
            .border(
                width = 1.dp,
                brush = SolidColor(Color.Gray),
                shape = RoundedCornerShape(4.dp)
            )
            .height(56.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When selectedUser holds null, an empty string is shown, so the box keeps its size with
        // no text.
        AppText(
            text = model.selectedUser.value?.description ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding)
        )
    }
}

/**
 * This is the editable picker. Its items come from listUserTarget, and the chosen entry goes into
 * selectedUser, the same holder FixedSelectTargetOwner reads, so both modes show the same owner.
 */
@Composable
private fun SelectTargetOwner(
    state: AppState,
    model: SalesTargetViewModel
) {
    // dynamicKey is the fixed string "target_owner", and both appState and the view model are
    // passed through to AppSelectField.
    AppSelectField(
        appState = state,
        viewModel = model,
        items = model.listUserTarget,
        selectedResultId = model.selectedUser,
        dynamicKey = "target_owner",
        label = stringResource(R.string.target_s_owner)
    )
}
