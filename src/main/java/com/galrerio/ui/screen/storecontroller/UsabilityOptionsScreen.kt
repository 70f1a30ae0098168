/*
 * Renders a scrollable settings form with five sections: four hold a switch and one holds a
 * currency picker, and each ends with a disclaimer text. Every switch reads its checked state from
 * a view-model field and, on change, calls a matching view-model handler, so the screen keeps no
 * state of its own.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.enums.CurrencySignalEnum
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.viewmodels.UsabilityOptionsViewModel

@Composable
fun UsabilityOptionsScreen(appState: AppState, viewModel: UsabilityOptionsViewModel) {

    AppColumnScroll {

        AppFormSession(title = stringResource(R.string.usability_options_pending_warning)) {
            // The handler is called with no argument, so the new switch value is not passed on
            // from here.
            AppSwitchButton(
                description = stringResource(R.string.usability_options_receive_alert),
                checkedState = viewModel.swReceiveAlert,
                onChange = {viewModel.onChangeWarningAction()}
            )
            AppDisclaimer(text = stringResource(R.string.usability_options_receive_alert_disclaimer))
        }

        AppFormSession(title = stringResource(R.string.usability_options_list_products)) {
            // This switch follows the same pattern, bound to swImageInList and
            // onChangeImageWarning.
            AppSwitchButton(
                description = stringResource(R.string.usability_options_show_image),
                checkedState = viewModel.swImageInList,
                onChange = {viewModel.onChangeImageWarning()}
            )
            AppDisclaimer(text = stringResource(R.string.usability_options_list_products_disclaimer))
        }

        AppFormSession(title = stringResource(R.string.sale)) {
            AppSwitchButton(
                description = stringResource(R.string.show_discount),
                checkedState = viewModel.swShowDiscount,
                onChange = {viewModel.onChangeDiscountAction()}
            )
            AppDisclaimer(
                text = stringResource(R.string.show_discount_disclaimer)
            )
        }

        // This section title and switch come from the quantity strings, and the switch is bound to
        // swPreFilled.
        AppFormSession(title = stringResource(R.string.standard_quantity)) {
            AppSwitchButton(
                description = stringResource(R.string.pre_filled_quantity),
                checkedState = viewModel.swPreFilled,
                onChange = {viewModel.onChangePrefilledAction()}
            )
            AppDisclaimer(
                text = stringResource(R.string.pre_filled_quantity_disclaimer)
            )
        }

        AppFormSession(title = stringResource(R.string.usability_options_currency)) {

            // The picker's items come from CurrencySignalEnum.Find.asPickerList(). The current
            // choice is matched through viewModel.currencySignal, and onChangeCurrency is passed
            // as onAfterExecute. The picker is the only control here that also receives appState
            // and the view model itself.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = CurrencySignalEnum.Find.asPickerList(),
                selectedResultId = viewModel.currencySignal,
                label = stringResource(R.string.usability_options_currency_signal),
                onAfterExecute = {viewModel.onChangeCurrency()}
            )

            AppDisclaimer(text = stringResource(R.string.usability_options_currency_disclaimer))
        }
    }
}
