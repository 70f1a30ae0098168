/*
 * Shows an expense report result: a header with the total, paid and pending amounts taken from the
 * view model, then a scrollable list of cards, one per expense in the view model's list. Each card
 * shows the expense's name, date, status and price, and opens that expense for editing when
 * tapped. The view model holds the shared state: its list and labels feed the display, and its
 * update flag is set on each tap. Before navigating to the edit route, a tap marks the view model
 * so it knows a result row was opened for editing.
 */
package com.galrerio.ui.screen.expenses

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.forTextField
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Expense
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.ReportItemExpenseViewModel

@Composable
fun ReportExpensesResultScreen(
    appState: AppState,
    viewModel: ReportItemExpenseViewModel
) {

    // Called once per composition of the screen, before any content is laid out, with the same
    // view model and app state that the header and list use.
    AppDisposableEffect(viewModel = viewModel, appState = appState)
    // The header comes first, so the totals stay above the list of expenses.
    AppColumnScroll(false) {
        HeaderResultReport(viewModel = viewModel)
        AppFormSession(title = stringResource(R.string.expenses)) {
            ListResultAsCardView(appState = appState, viewModel = viewModel)
        }
    }
}

@Composable
private fun ListResultAsCardView(
    appState: AppState,
    viewModel: ReportItemExpenseViewModel
) {
    // The context is read once here and passed to every card, because each card's status
    // description needs a Context.
    val context = LocalContext.current
    LazyColumn(verticalArrangement = Arrangement.Top) {
        // Cards appear in the same order as the view model's list; an empty list shows nothing
        // under the expenses heading.
        items(viewModel.list) { expense ->
            ReportItemCard(
                viewModel = viewModel,
                appState = appState,
                item = expense,
                context = context
            )
        }
    }
}

@Composable
private fun ReportItemCard(
    viewModel: ReportItemExpenseViewModel,
    appState: AppState,
    item: Expense,
    context: Context
) {
    // The flag is set before navigation, so the view model already records that an expense was
    // opened when the edit screen receives the tapped item.
    AppDefaultCard(
        onClick = {
            viewModel.updateReportResult = true
            EditExpenseScreenRoute.navigate(appState = appState, expense = item)
        },
        height = 85.dp
    ){
        Column(
            modifier = Modifier.padding(start = Dimens.mediumPadding, end = Dimens.mediumPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ){
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // A null name, date or price falls back to empty text, so a partly filled
                    // expense still renders its card.
                    AppText(
                        text = item.name ?: "",
                        fontSize = 16.sp,
                    )
                    AppText(
                        text = item.date?.forTextField() ?: ""
                    )
                    // The status text and its color both come from the view model for the same
                    // item, so the two always match.
                    AppText(
                        text = viewModel.getStatusDescription(it = item, context = context),
                        color = viewModel.getStatusColor(it = item)
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The price is always red, whatever the status, and sits next to the chevron
                    // that marks the card as tappable.
                    AppText(
                        text = item.price?.toMoneyCurrency() ?: "",
                        color = Color.Red
                    )
                    AppChevronRight()
                }
            }
        }
    }
}

@Composable
private fun HeaderResultReport(viewModel: ReportItemExpenseViewModel) {
    AppFormSession(title = stringResource(R.string.total)) {
        // Each row shows the current value of its view model label; paid uses the secondary light
        // color and pending uses red.
        AppTextPerValue(label = stringResource(R.string.total), value = viewModel.lblTotal.value)
        AppTextPerValue(label = stringResource(R.string.paid), value = viewModel.lblPaid.value, valueColor = secondaryLightColor)
        AppTextPerValue(label = stringResource(R.string.pending_payment), value = viewModel.lblPendingPayment.value, valueColor = Color.Red)
    }
}
