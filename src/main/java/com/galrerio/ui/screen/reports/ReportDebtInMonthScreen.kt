/*
 * Builds a monthly debt report screen on top of ReportDebtInMonthViewModel. A header steps the
 * month back or forward through the view model. If the month has entries, a summary of total, paid
 * and pending sits above a scrolling list of cards; otherwise an empty state is shown. Tapping a
 * card asks the view model whether the line is actionable. If it is, the line's report item is
 * handed to the view model under the key "report_debt_item_arg" before navigating to the
 * installment payment route, so the item is available to that route.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.model.report.ReportDebtMonth
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.screen.client.ClientInstallmentPayScreenRoute
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportDebtInMonthResultItem
import com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel

@Composable
fun ReportDebtInMonthScreen(appState: AppState, viewModel: ReportDebtInMonthViewModel) {

    AppDisposableEffect(viewModel, appState)

    // Evaluated once per composition and chooses between the two branches below; with no entries,
    // neither the totals nor any card is drawn.
    val listIsEmpty = viewModel.list.isEmpty()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is the view model's month description; the arrows only call btnBeforeDate or
        // btnAfterDate and leave reloading the month to the view model.
        AppHeaderNextAndPrevious(
            title = viewModel.lblDescOfMonth.value,
            onPreviousClick = {
                viewModel.btnBeforeDate()
            },
            onNextClick = {
                viewModel.btnAfterDate()
            }
        )
        if (!listIsEmpty) {
            AppFormSession {
                // The three summary labels are bundled into ReportDebtInMonthHeader so
                // ScreenHeader receives already formatted strings and does no formatting itself.
                ScreenHeader(
                    ReportDebtInMonthHeader(
                        lblValueTotal = viewModel.lblValueTotal.value,
                        lblValuePaid = viewModel.lblValuePaid.value,
                        lblValuePending = viewModel.lblValuePending.value
                    )
                )
            }
            AppColumnScroll(
                modifier = Modifier.padding(
                    start = Dimens.smallPadding,
                    end = Dimens.smallPadding
                )
            ) {
                // Each entry is used twice: getFormatedLine turns it into the display strings,
                // while the raw ReportDebtMonth is kept for the click check in ItemReportCard.
                viewModel.list.forEach {
                    ItemReportCard(
                        appState = appState,
                        item = viewModel.getFormatedLine(it),
                        reportDebtMonth = it,
                        viewModel = viewModel
                    )
                }
            }
        } else Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The empty state is drawn with the DEBT_MONTH background from BackgroundTableEnum.
            AppEmptyState(appState, backgroundTableEnum = BackgroundTableEnum.DEBT_MONTH)
        }
    }
}

@Composable
private fun ScreenHeader(reportHeader: ReportDebtInMonthHeader) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One fixed height is shared by all three rows, so the summary lines stay evenly spaced
        // whatever their content.
        val lineHeight = 25.dp

        // The label is the localized string with a colon appended; only the label is made bold,
        // and the value is shown as passed.
        AppTextPerValue(
            text = stringResource(id = R.string.total) + ":",
            labelValue = reportHeader.lblValueTotal,
            labelFontWeight = FontWeight.Bold,
            height = lineHeight
        )

        AppTextPerValue(
            text = stringResource(id = R.string.paid) + ":",
            labelValue = reportHeader.lblValuePaid,
            labelFontWeight = FontWeight.Bold,
            height = lineHeight
        )

        AppTextPerValue(
            text = stringResource(id = R.string.pending) + ":",
            labelValue = reportHeader.lblValuePending,
            labelFontWeight = FontWeight.Bold,
            height = lineHeight
        )
    }
}

@Composable
private fun ItemReportCard(
    appState: AppState,
    item: ReportDebtInMonthResultItem,
    reportDebtMonth: ReportDebtMonth,
    viewModel: ReportDebtInMonthViewModel
) {
    // actionClickLine receives the raw entry and returns a Boolean; when it returns false, the tap
    // does nothing else.
    AppDefaultCard(
        onClick = {
            val itemClick = viewModel.actionClickLine(reportDebtMonth)

            if (itemClick) {
                // If reportItem is null, nothing is stored under the key, but navigation below
                // still happens.
                item.reportItem?.let { i ->
                    viewModel.sendComplexObject(
                        appState = appState,
                        key = "report_debt_item_arg",
                        value = i
                    )
                }
                // Navigation runs after sendComplexObject, so any item stored under the key is
                // already there when the route is opened.
                appState.navigate(ClientInstallmentPayScreenRoute.getRoute(false))
            }
        }
    ) {
        Row(
            modifier = Modifier
                .padding(
                    all = Dimens.smallPadding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(text = item.name, fontWeight = FontWeight.Bold)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The total reuses the same "total" string as the summary header and is always
                    // drawn in red; item.value is already formatted by the view model.
                    AppText(
                        text = stringResource(id = R.string.total) + ": " + item.value,
                        color = Color.Red
                    )

                    // The date and chevron are grouped in their own row so that SpaceBetween
                    // pushes them together to the right edge.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        AppText(text = item.date)
                        AppChevronRight()
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AppText(
                        text = stringResource(id = R.string.paid) + ": " + item.paid
                    )

                    // The status text is coloured with item.hexColorStatus, which is passed to
                    // AppText unchanged as its colour.
                    AppText(
                        text = item.status,
                        color = item.hexColorStatus
                    )
                }
            }
        }
    }
}
