/*
 * Renders an appointment report screen: a filter section with a period selector and initial and
 * final date fields, then a list of tappable appointment rows, shown only when the view model's
 * current list has entries. The ReportListAppointment view model holds all state. The screen reads
 * its fields and calls back into it on selection and taps. A separate alert composable offers PDF
 * export variants and is driven by the view model's openListAsPDFState flag.
 */
package com.galrerio.ui.screen.reports

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumnWithItemsIndexed
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.viewmodels.ReportListAppointment
import com.galrerio.ui.viewmodels.ServiceSmallItem

@Composable
fun ReportListAppointmentScreen(
    appState: AppState,
    viewModel: ReportListAppointment
) {
    val context = LocalContext.current
    // The alert composable is always part of the tree. Whether it is visible depends on
    // openListAsPDFState, which is passed in as the state object rather than its current value.
    ScreenAlerts(viewModel, context, appState)
    AppColumnScroll(false) {
        AppFormSession(stringResource(R.string.filters)) {
            // After the select field acts, onAfterExecute passes the now-current period together
            // with both date states back to setSelectedPeriod. The view model therefore receives
            // the period and the date holders in one call.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.periodSelected,
                dynamicKey = "period_key",
                label = stringResource(R.string.period),
                onAfterExecute = {
                    viewModel.setSelectedPeriod(
                        viewModel.periodSelected,
                        viewModel.selectedDateInitial,
                        viewModel.selectedDateFinal
                    )
                }
            )

            AppDateTextField(
                appState = appState,
                fieldByBlock = viewModel.dateInitialFieldBlock.value,
                state = viewModel.selectedDateInitial,
                label = stringResource(R.string.initial_date)
            )

            // Mirrors the initial date field but is bound to the final date state and its own
            // block flag, dateFinalFieldBlock.
            AppDateTextField(
                appState = appState,
                fieldByBlock = viewModel.dateFinalFieldBlock.value,
                state = viewModel.selectedDateFinal,
                label = stringResource(R.string.final_date)
            )
        }

        // When listCurrent is empty, the whole appointments session, header included, is omitted
        // rather than shown empty.
        if (viewModel.listCurrent.isNotEmpty()) {
            AppFormSession(stringResource(R.string.appointments)) {
                // The index is used only to decide whether to draw a divider. Each row's display
                // data comes from getObjectTable for that item.
                AppLazyColumnWithItemsIndexed(false, items = viewModel.listCurrent) { index, current ->
                    val objectTable = viewModel.getObjectTable(appState, current)
                    // Divider between rows, not before the first one
                    if (index > 0) {
                        AppSwitchDivider()
                    }
                    // A null client name or date falls back to an empty string, so
                    // ServiceSmallItem always receives non-null text.
                    AppSmallIcon(
                        smallIconItem = ServiceSmallItem(
                            title = objectTable.lblNameClient ?: "",
                            date = objectTable.lblDate ?: ""
                        ),
                        onClick = {
                            viewModel.selectedAppointment = current
                            viewModel.sendToAppointment(appState, viewModel.createClickItem())
                        }
                    )
                }
            }
        }
    }
}

/**
 * Each export button first sets openListAsPDFState to false, closing the dialog, and then starts
 * its PDF generation with the screen's AppState and Context. The last button only closes the
 * dialog.
 */
@Composable
private fun ScreenAlerts(
    appointment: ReportListAppointment,
    context: Context,
    state: AppState
) {
    // There are four export variants: simple, simple with client data, full, and full with photo.
    // Each calls a different generate method on the view model.
    AlertMultiOptions(
        isOpen = appointment.openListAsPDFState,
        title = stringResource(R.string.what_option_do_you_want),
        titleDescrip = stringResource(R.string.pdf_list),
        buttons = listOf(
            AlertOptionButton(
                text = stringResource(R.string.simple),
                onClick = {
                    appointment.openListAsPDFState.value = false
                    appointment.generatePDFSimple(
                        appState = state,
                        context = context,
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.simple_with_client_data),
                onClick = {
                    appointment.openListAsPDFState.value = false
                    appointment.generatePDFSimpleWithData(
                        state,
                        context,
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.full),
                onClick = {
                    appointment.openListAsPDFState.value = false
                    appointment.generatePDFFull(
                        state,
                        context,
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.full_with_photo),
                onClick = {
                    appointment.openListAsPDFState.value = false
                    appointment.generatePDFFullWithPhoto(
                        state,
                        context,
                    )
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.close),
                onClick = {
                    appointment.openListAsPDFState.value = false
                }
            )
        )
    )
}
