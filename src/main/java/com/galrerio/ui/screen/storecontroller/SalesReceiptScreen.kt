/*
 * Builds the sales receipt settings screen as a column of titled form sections. The first section
 * holds two grid cards that only navigate through appState to the PDF and thermal printer option
 * routes. The later sections hand state holders from the view model straight to switches, a
 * two-option selector, a text area and a text field, so this function keeps no state of its own
 * and passes no change callbacks.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppSelectOneMenuLabel
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.screen.PdfOptionsRoute
import com.galrerio.ui.screen.ThermalPrinterRoute
import com.galrerio.ui.viewmodels.SalesReceiptConfigGeneralViewModel

@Composable
fun SalesReceiptScreen(
    appState: AppState,
    viewModel: SalesReceiptConfigGeneralViewModel
){

    // The theme is read once in composable scope, because the onCardClick lambdas are not
    // composable, and the result is passed to each grid card; a change of system theme recomposes
    // and updates both cards.
    val isDarkThem = isSystemInDarkTheme()

    AppColumnScroll {

        AppFormSession(
            title = stringResource(id = R.string.sales_receipt_config_types),
        ) {

            //region Opciones
            val msnThermalPrintUnavailable = stringResource(id = R.string.themal_printer_function_unavalieble_yet)
            // Labels are resolved here with stringResource and handed to GridItem as plain
            // strings.
            val a4Text = stringResource(id = R.string.pdf)
            val thermalPrinter = stringResource(id = R.string.thermal_printer)
            // Neither card changes view model state; each click only navigates to the route string
            // of its route object.
            AppGridAction(
                gridItems = listOf(
                    GridItem(
                        description = a4Text,
                        isMenuOption = true,
                        isDarkMode = isDarkThem,
                        onCardClick = {
                            appState.navigate(PdfOptionsRoute.route)
                        }
                    ),
                    GridItem(
                        description = thermalPrinter,
                        isMenuOption = true,
                        isDarkMode = isDarkThem,
                        onCardClick = {
                            appState.navigate(ThermalPrinterRoute.route)
                        }
                    )
                )
            )
            //endregion
        }

        // The switch gets viewModel.swShowSaleReceipt as checkedState, so what it shows comes from
        // that view model holder.
        AppFormSession(
            title = stringResource(id = R.string.sales_receipt_config_code),
        ) {

            //region Botón display
            AppSwitchButton(
                description = stringResource(id = R.string.sales_receipt_config_show),
                checkedState = viewModel.swShowSaleReceipt,
                modifier = Modifier.fillMaxWidth()
            )
            AppDisclaimer(
                text = stringResource(id = R.string.sales_receipt_config_show_disclaimer)
            )
            //endregion

        }

        // The selector pairs segmentTypeValue with these idOption numbers: 0 goes with the
        // original-value label and 1 with the pending-value label.
        AppFormSession(
            title = stringResource(id = R.string.sales_receipt_config_value_type),
        ) {

            //region Tipo de valor
            AppSelectOneMenuLabel(
                idOptionState = viewModel.segmentTypeValue,
                listItem = listOf(
                    SelectOneMenuItem(idOption = 0, description = stringResource(R.string.sales_receipt_config_value_type_original)),
                    SelectOneMenuItem(idOption = 1, description = stringResource(R.string.sales_receipt_config_value_type_pending))
                ),
            )
            AppDisclaimer(
                text = stringResource(id = R.string.sales_receipt_config_value_type_disclaimer)
            )
            //endregion
        }

        // The notes switch and the text area are bound to separate holders, swShowReceipt and
        // txtTextReceipt, so the text stays set whichever way the switch is turned.
        AppFormSession(
            title = stringResource(id = R.string.sales_receipt_config_notes),
        ) {

            //region Notas
            AppSwitchButton(
                description = stringResource(id = R.string.sales_receipt_config_show_in_receipt),
                checkedState = viewModel.swShowReceipt,
                modifier = Modifier.fillMaxWidth()
            )
            AppTextArea(
                value = viewModel.txtTextReceipt
            )
            AppDisclaimer(
                text = stringResource(id = R.string.sales_receipt_config_notes_disclaimer)
            )
            //endregion
        }

        // maxLength is set to 10 for the additional name, and the copy of LocalTextStyle.current
        // keeps the inherited style with only the alignment changed to end; default_additional is
        // passed as the placeholder.
        AppFormSession(
            title = stringResource(id = R.string.additional_name),
            content = {
                AppTextField(
                    value = viewModel.txtAdditionalName,
                    placeholder = stringResource(R.string.default_additional),
                    maxLength = 10,
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End)
                )
                AppDisclaimer(
                    text = stringResource(id = R.string.additional_field_name_disclaimer)
                )
            }
        )

    }
}
