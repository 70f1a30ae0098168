/*
 * Renders a scrolling form of PDF receipt options in titled sections, each pairing one or two
 * switches with an explanatory disclaimer. Every switch takes its checked state from a holder on
 * PDFReceiptOptionViewModel. Several switches are enabled only while a matching Block value on the
 * view model is true. The layout switch also calls setOptionsOld whenever it changes.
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
import com.galrerio.ui.viewmodels.PDFReceiptOptionViewModel

@Composable
fun PdfOptionsScreen(
    appState: AppState,
    viewModel: PDFReceiptOptionViewModel
) {
    // Wraps all five sections in a single scrollable column.
    AppColumnScroll {
        AppFormSession(title = stringResource(id = R.string.pdf_receipt_option_address)) {
            // checkedState receives the view model's holder itself, while enabled reads
            // swCompleteClientBlock's current value. The switch is therefore enabled exactly while
            // that value is true.
            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_complete_client),
                checkedState = viewModel.swCompleteClient,
                enabled = viewModel.swCompleteClientBlock.value
            )

            AppDisclaimer(title = stringResource(id = R.string.pdf_receipt_option_complete_client_disclaimer))
        }

        AppFormSession(title = stringResource(id = R.string.pdf_receipt_option_hide_zero)) {
            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_hide),
                checkedState = viewModel.swDiscount,
                enabled = viewModel.swDiscountBlock.value
            )

            AppDisclaimer(title = stringResource(id = R.string.pdf_receipt_option_hide_disclaimer))
        }

        AppFormSession(title = stringResource(id = R.string.pdf_receipt_option_identification)) {
            // No enabled argument is passed here, so this switch uses AppSwitchButton's default
            // enabled state rather than a Block value.
            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_client_id),
                checkedState = viewModel.swClienteID
            )

            AppDisclaimer(title = stringResource(id = R.string.pdf_receipt_option_client_id_disclaimer))
        }

        AppFormSession(title = stringResource(id = R.string.pdf_receipt_option_installments_fs_receipt)) {
            // The two installment switches are gated independently, by showInstallmentBlock here
            // and swSimpleInstallmentBlock below. Either can be disabled while the other stays
            // enabled.
            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_show_installment),
                checkedState = viewModel.showInstallment,
                enabled = viewModel.showInstallmentBlock.value
            )

            // Separates the two switches of this section. The section's single disclaimer follows
            // the second switch only.
            MenuItemDivider(true)

            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_simple_installment),
                checkedState = viewModel.swSimpleInstallment,
                enabled = viewModel.swSimpleInstallmentBlock.value
            )

            AppDisclaimer(title = stringResource(id = R.string.pdf_receipt_option_simple_installment_disclaimer))
        }

        AppFormSession(title = stringResource(id = R.string.pdf_receipt_option_layout)) {
            // This is the only switch on the screen that passes onChange, calling setOptionsOld on
            // each toggle. Any effect on the other options' states is decided inside the view
            // model.
            AppSwitchButton(
                description = stringResource(id = R.string.pdf_receipt_option_old_layout),
                checkedState = viewModel.swOldReceipt,
                onChange = {
                    viewModel.setOptionsOld()
                }
            )

            AppDisclaimer(title = stringResource(id = R.string.pdf_receipt_option_old_layout_disclaimer))
        }
    }
}
