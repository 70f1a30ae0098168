/*
 * Renders the cash register report as two form sessions, both read from
 * ReportCashRegisterViewModel. The summary holds four label-value rows from the view model's label
 * states; only the final total can change colour, and only through totalColorStateAsRedColor. The
 * movements section turns each element of viewModel.list into a ReportCashRegisterItem through
 * getDetailsOfItens. CashItemCard then draws each one. Every value arrives as text, so the screen
 * does no arithmetic itself.
 */
package com.galrerio.ui.screen.reports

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
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportCashRegisterItem
import com.galrerio.ui.viewmodels.ReportCashRegisterViewModel

/**
 * Cash movement of the period: the summary (received, cancellations, expenses, final total, the
 * final total in red when zero or below), then one card per movement as the view model formats it.
 */
@Composable
fun ReportCashRegisterScreen(appState: AppState, viewModel: ReportCashRegisterViewModel) {

    // Receives this screen's view model along with appState before the layout is emitted.
    AppDisposableEffect(
        baseViewModel = viewModel,
        appState = appState
    )

    AppColumnScroll {
        // The first three rows pass null as the colour, so they keep the default text colour.
        AppFormSession(stringResource(R.string.summary)) {
            CashSummaryLine(stringResource(R.string.received), viewModel.lblTotalReceived.value, null)
            CashSummaryLine(stringResource(R.string.cancellations), viewModel.lblCancelation.value, null)
            CashSummaryLine(stringResource(R.string.expenses), viewModel.lblTotalExpenses.value, null)
            // Red is chosen only when the flag is true; otherwise null keeps the default colour.
            CashSummaryLine(
                stringResource(R.string.final_total),
                viewModel.lblTotalFinal.value,
                if (viewModel.totalColorStateAsRedColor.value) Color.Red else null
            )
        }
        // The movements are composed eagerly in list order. getDetailsOfItens is called for each
        // element on every recomposition.
        AppFormSession(stringResource(R.string.movements)) {
            for (itemOfLine in viewModel.list) {
                CashItemCard(viewModel.getDetailsOfItens(itemOfLine))
            }
        }
    }
}

/**
 * One summary row, with the label on the left and the bold value on the right.
 */
@Composable
private fun CashSummaryLine(label: String, value: String, color: Color?) {
    // Each row fills the width and has small vertical padding, so the rows stack evenly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.smallPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the label take all spare width, which pushes the value to the end of
        // the row.
        AppText(text = label, modifier = Modifier.weight(1f))
        // A null colour becomes Color.Unspecified, which lets AppText fall back to its default
        // colour.
        AppText(text = value, weight = FontWeight.Bold, color = color ?: Color.Unspecified)
    }
}

/**
 * One movement: description and value (in the row's colour), date, client name and the
 * installment ("3/10"; struck through when the payment is not tied to an installment). Expense
 * rows have no name or installment.
 */
@Composable
fun CashItemCard(item: ReportCashRegisterItem) {
    AppDefaultCard {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(Dimens.smallPadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The description takes the spare width, so the value stays aligned at the row's
                // end.
                AppText(
                    text = item.lblDesc,
                    modifier = Modifier.weight(1f),
                    weight = FontWeight.Bold
                )
                AppText(
                    text = item.lblValue,
                    weight = FontWeight.Bold,
                    color = item.colorValue
                )
            }
            AppText(text = item.lblDate)
            // The name and installment row is left out entirely for expense rows, not shown empty.
            if (!item.isExpense) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = item.lblName,
                        modifier = Modifier.weight(1f)
                    )
                    // The strikethrough comes from lblInstammentRiscado, while the text stays
                    // lblInstamment.
                    AppText(
                        text = item.lblInstamment,
                        strikethrough = item.lblInstammentRiscado
                    )
                }
            }
        }
    }
}
