/*
 * Lays out the thermal printer options as a scrolling form of two titled sections of switches.
 * Each switch is bound to a field of the passed view model. The screen keeps no state of its own:
 * toggles go straight to the view model, and the route's save action persists them.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.MenuItemDivider
import com.galrerio.ui.viewmodels.ConfigSalesReceiptViewModel

@Composable
fun ThermalPrinterScreen(
    appState: AppState,
    viewModel: ConfigSalesReceiptViewModel,
) {
    AppColumnScroll {
        // The first section covers how installments appear on the receipt.
        AppFormSession(stringResource(R.string.thermal_printer_config_installment)) {
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_show_installment),
                viewModel.swShowInstallmentThermal
            )
            // Dividers sit only between switches, so the last switch in each section runs straight
            // into its disclaimer.
            MenuItemDivider(true)
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_simple_installment),
                viewModel.swSimpleInstallmentThermal
            )
            // This disclaimer follows the simple-installment switch it explains.
            AppDisclaimer(stringResource(R.string.thermal_printer_config_simple_installment_disclaimer))
        }
        // The second section holds the per-receipt content options, from client details to
        // printing behavior.
        AppFormSession(stringResource(R.string.thermal_printer_config_option)) {
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_client_address),
                viewModel.swClientAddress
            )
            MenuItemDivider(true)
            AppSwitchButton(stringResource(R.string.client_phone), viewModel.swClientPhone)
            MenuItemDivider(true)
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_signature_space),
                viewModel.swSignatureSpace
            )
            MenuItemDivider(true)
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_double_printing),
                viewModel.swDoublePrint
            )
            MenuItemDivider(true)
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_print_notes),
                viewModel.swPrintNotes
            )
            MenuItemDivider(true)
            AppSwitchButton(
                stringResource(R.string.thermal_printer_config_accentuation_in_words),
                viewModel.swAccentuation
            )
            // Explains the accentuation switch just above it and closes the form.
            AppDisclaimer(stringResource(R.string.thermal_printer_config_accentuation_in_words_disclaimer))
        }
    }
}
