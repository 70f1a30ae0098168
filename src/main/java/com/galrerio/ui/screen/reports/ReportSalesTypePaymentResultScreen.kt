/*
 * Shows a finished sales-by-payment report, or closes the screen when no result is given. A
 * non-null result fills a scrollable column of three sections: a header with the report title, one
 * line per payment type, and the paid, to-receive and total amounts followed by a help disclaimer.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.ReportSalesTypePaymentResult

@Composable
fun ReportSalesTypePaymentResultScreen(
    appState: AppState,
    result: ReportSalesTypePaymentResult?
) {
    // With no result there is nothing to draw, so the screen asks appState to close itself.
    if (result == null) { appState.closeScreen() }
    else {
        AppColumnScroll {
            AppFormSession {
                AppText(stringResource(R.string.sales_by_payment))
                AppText(result.title1)
            }

            AppFormSession(title = stringResource(R.string.payment_types)) {
                // Entries are shown in list order. An empty list leaves the section with only its
                // title.
                result.listPayment.forEach {
                    AppText(it)
                }
            }

            AppFormSession(title = stringResource(R.string.balance_and_installments)) {
                AppText(result.paid)
                AppText(result.toReceived)
                AppText(result.total)
                AppDisclaimer(result.help)
            }
        }
    }
}
