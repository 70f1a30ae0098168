/*
 * Builds the options form for the client list PDF report. Switches choose which client fields
 * appear, one switch filters the rows, and a text field takes an optional address search term.
 * Every control reads and writes state held on ClientReportViewModel, so the view model receives
 * each choice as the user makes it. A blocking dialog whose visibility follows the view model's
 * showLoadingState covers the form while the PDF is generated. Nothing in this composable starts
 * the generation itself.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.viewmodels.ClientReportViewModel

@Composable
fun ClientListReport(
    appState: AppState,
    viewModel: ClientReportViewModel,
) {
    // This dialog is placed before the scrolling column, so it shows above the form whenever
    // showLoadingState is set.
    AppLoadingBlockingDialog(stringResource(R.string.generating_pdf_report), true, viewModel.showLoadingState)

    AppColumnScroll() {

        AppFormSession(stringResource(R.string.fields)) {

            // Inside with(viewModel), names such as swName resolve to the view model's own state
            // fields.
            with(viewModel) {
                // The name field cannot be switched off
                AppSwitchButton(stringResource(R.string.name), swName) {
                    swName.value = true
                }
                AppSwitchDivider()
                // These switches use no callback of their own, so each one toggles its state field
                // freely. Their order here is the order shown on screen.
                AppSwitchButton(stringResource(R.string.document), swDocument)
                AppSwitchDivider()
                AppSwitchButton(stringResource(R.string.whatsapp), swWhatsapp)
                AppSwitchDivider()
                AppSwitchButton(stringResource(R.string.phone), swTelephone)
                AppSwitchDivider()
                AppSwitchButton(stringResource(R.string.e_mail), swEmail)
                AppSwitchDivider()
                AppSwitchButton(stringResource(R.string.address), swAddress)
                AppSwitchDivider()
                AppSwitchButton(stringResource(R.string.birth), swDateOfBirth)
            }

            AppDisclaimer(stringResource(R.string.fields_that_will_be_shown_in_the_report))
        }

        AppFormSession(stringResource(R.string.filters)) {

            with(viewModel) {
                // This is the only filter switch. Its state is kept apart from the field switches
                // above.
                AppSwitchButton(stringResource(R.string.only_with_data), swOnlyWIthData)
            }

            AppDisclaimer(stringResource(R.string.if_you_select_this_option_only_customers_who_have_the_information_selected_above_will_be_shown))
        }

        AppFormSession(stringResource(R.string.search_by_address_optional)) {
            // Typed text goes straight into viewModel.txtAddress. This composable applies no
            // trimming or check for an empty value.
            AppTextField(
                viewModel.txtAddress,
                stringResource(R.string.enter_part_of_the_address)
            )
            AppDisclaimer(stringResource(R.string.you_can_enter_part_of_the_address_disclaimer))
        }
    }
}
