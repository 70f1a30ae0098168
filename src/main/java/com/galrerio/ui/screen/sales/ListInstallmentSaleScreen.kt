/*
 * Shows the installments of a sale as fixed-height cards in a lazy list. The view model holds the
 * raw payments in initialList and turns each one into a ListInstallmentSaleCell through
 * getFormattedLine. The card composable therefore only places labels and colors that are already
 * prepared. The screen passes the view model and the app state to AppDisposableEffect before
 * building the list.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.ListInstallmentSaleCell
import com.galrerio.ui.viewmodels.ListInstallmentSaleViewModel

/**
 * The installments of one sale, in the order the view model loaded them.
 */
@Composable
fun ListInstallmentSaleScreen(appState: AppState, viewModel: ListInstallmentSaleViewModel) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false) {
        AppLazyColumn {
            // The formatted cell is rebuilt from the payment each time this item composes; nothing
            // is kept on the screen side.
            items(viewModel.initialList.value) { payment ->
                InstallmentItemCard(item = viewModel.getFormattedLine(payment))
            }
        }
    }
}

/**
 * One installment: number and date on the left, paid flag and values on the right. An overdue
 * unpaid installment comes with its own background color.
 */
@Composable
fun InstallmentItemCard(item: ListInstallmentSaleCell) {
    // A null background falls back to Color.Unspecified. The height is fixed at 90.dp, which has
    // to hold the three text lines of the right column.
    AppDefaultCard(
        containerColor = item.backgroundColor ?: Color.Unspecified,
        height = 90.dp
    ) {
        // The two columns share the Box and are pinned to opposite edges at vertical center:
        // installment number and date at the start, amounts at the end.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every label takes the same textColor, so one cell-level color applies to all the
                // card's text; null falls back to Color.Unspecified.
                AppImageLabel(
                    icon = R.drawable.icon_receipt,
                    text = item.lblAmountInstallment.orEmpty(),
                    color = item.textColor ?: Color.Unspecified
                )
                AppImageLabel(
                    icon = R.drawable.icon_calendar,
                    text = item.lblDate.orEmpty(),
                    color = item.textColor ?: Color.Unspecified
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Paid status comes first in bold, then the value and the pending value; a null
                // label is passed as an empty string.
                AppText(
                    text = item.lblPaid.orEmpty(),
                    weight = FontWeight.Bold,
                    color = item.textColor ?: Color.Unspecified
                )
                AppText(text = item.lblValue.orEmpty(), color = item.textColor ?: Color.Unspecified)
                AppText(text = item.lblValuePending.orEmpty(), color = item.textColor ?: Color.Unspecified)
            }
        }
    }
}
