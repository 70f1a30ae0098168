/*
 * Shows a list of monthly expense entries from a view model, or an empty-state panel when there
 * are none. The screen reads viewModel.initialList and chooses between AppEmptyState and a
 * LazyColumn of cards. Each card shows the entry's name, day and formatted price. Clicking a card
 * navigates to a route with the entry, serialized as JSON, appended to the route text.
 * AppDisposableEffect is invoked with the view model and app state before the list or empty state
 * is drawn.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.toJson
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.ExpenseMonth
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListMonthlyExpenseViewModel

@Composable
fun ListMonthlyExpenseScreen(
    appState: AppState,
    viewModel: ListMonthlyExpenseViewModel
) {
    // Placed before the branch so it is called whether the list is empty or not.
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll(false) {
        // The same list value decides the branch and feeds items, so an empty list never reaches
        // the LazyColumn.
        if (viewModel.initialList.value.isEmpty()) {
            AppEmptyState(appState, bte = BackgroundTableEnum.EXPENSE_MONTH1)
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // Each ExpenseMonth becomes one card; no key is given, so items are identified by
                // their position.
                items(viewModel.initialList.value) { item ->
                    MonthlyExpenseCard(appState, item)
                }
            }
        }
    }

}

@Composable
private fun MonthlyExpenseCard(
    state: AppState,
    item: ExpenseMonth
) {
    // The whole card is the click target; item.toJson() is appended directly to routeWithNoArg, so
    // the target route must accept that text as its argument.
    AppDefaultCard(
        onClick = {
            state.navigate(ExpenseMontlyScreenRoute.routeWithNoArg + item.toJson())
        }
    ) {
        // SpaceBetween puts the icon-and-text group at the start and the chevron at the end of the
        // full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.smallPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppMediumIcon(R.drawable.icon_analize, modifier = Modifier.padding(Dimens.smallPadding))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null name is shown as an empty string.
                    AppText(
                        item.name ?: "",
                        weight = FontWeight.Bold
                    )
                    // Builds one line from the localized day label, a space, the day, "  -> " and
                    // the price formatted by toMoneyCurrency, shown at 12sp.
                    AppText( stringResource(R.string.day) + " "+ item.getDay() +"  -> "+  item.getPrice().toMoneyCurrency(), fontSize = 12.sp)
                }
            }
            AppChevronRight()
        }
    }
}
