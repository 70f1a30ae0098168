/*
 * Builds the product options form as a scrolling column of four titled sections and three yes/no
 * dialogs, all bound to state held in OptionProductViewModel. The switches and the sort menu read
 * and write view-model state directly, so the screen keeps no state of its own. Each dialog is
 * declared up front and shows according to its view-model dialog state. Turning on
 * auto-inactivation or pressing the delete button only calls a view-model method tied to a dialog.
 * Deletion passes through two confirmations, and only the second one calls deletingTestingServer
 * with the AppState.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenuLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.OptionProductViewModel

@Composable
fun ProductOptionsScreen(appState: AppState, viewModel: OptionProductViewModel) {
    // Cancelling the inactivate alert turns the switch back off
    AlertYesNo(
        message = stringResource(R.string.product_option_inactivate_alert),
        state = viewModel.inactiveDialogState,
        cancelButton = {
            viewModel.swInactive.value = false
        },
        okButton = {}
    )

    AlertYesNo(
        message = stringResource(R.string.product_option_delete_alert_second_advice),
        state = viewModel.deleteDialogStateSecondAdvice,
        textOk = stringResource(R.string.delete),
        textCancel = stringResource(R.string.alert_cancel_button),
        okButton = {
            viewModel.deletingTestingServer(appState)
        }
    )

    // The first delete confirmation does not delete. Its OK button calls showSecondAdvice, and no
    // cancel handler is passed.
    AlertYesNo(
        message = stringResource(R.string.product_option_delete_alert),
        state = viewModel.deleteDialogState,
        textOk = stringResource(R.string.delete),
        textCancel = stringResource(R.string.alert_cancel_button),
        okButton = {
            viewModel.showSecondAdvice()
        }
    )

    AppColumnScroll {
        AppFormSession(stringResource(R.string.product_option_deactivate_auto)) {
            AppSwitchButton(
                description = stringResource(R.string.product_option_auto_inactivate),
                checkedState = viewModel.swInactive,
                onChange = {
                    if (it) viewModel.showInactivateAlert()
                })
            AppDisclaimer(text = stringResource(R.string.product_option_auto_inactivate_disclaimer))
        }

        AppFormSession(stringResource(R.string.product_option_hide_stock)) {
            // No onChange is passed, so toggling only updates swHideStock.
            AppSwitchButton(
                description = stringResource(R.string.product_option_hide),
                checkedState = viewModel.swHideStock,
            )
            AppDisclaimer(text = stringResource(R.string.product_option_hide_disclaimer))
        }

        AppFormSession(stringResource(R.string.product_option_sorting_stock)) {
            // The item ids tied to segmentSortStockTypes are 0 for register order and 1 for
            // alphabetical.
            AppSelectOneMenuLabel(
                idOptionState = viewModel.segmentSortStockTypes,
                listItem = listOf(
                    SelectOneMenuItem(
                        0,
                        stringResource(R.string.product_option_register)
                    ),
                    SelectOneMenuItem(
                        1,
                        stringResource(R.string.product_option_alphabetical)
                    )
                )
            )

            AppDisclaimer(text = stringResource(R.string.product_option_type_disclaimer))
        }

        AppFormSession(stringResource(R.string.product_option_delete_stock)) {
            // The click only calls showDeleteAlert, which leads to the first of the two delete
            // dialogs.
            AppButton(
                text = stringResource(R.string.product_option_delete_stock),
                type = TypeButtonEnum.DANGER,
                onClick = { viewModel.showDeleteAlert() }
            )
            AppDisclaimer(text = stringResource(R.string.product_option_delete_stock_disclaimer))
        }
    }
}
