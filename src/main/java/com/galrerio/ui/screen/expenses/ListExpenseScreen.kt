/*
 * Shows the expenses of a period the user steps through with previous and next arrows. An empty
 * list gets a placeholder instead. ListExpenseScreen reads the header title and the list from the
 * view model's lblName and initialList. The arrows only call btnBeforeDate and btnAfterDate, so
 * the list shown always comes from whatever initialList holds. Each entry becomes an ExpenseCard,
 * which opens the edit screen when tapped and asks the view model for the status text and colour.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.forTextField
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.model.Expense
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppHeaderNextAndPrevious
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListExpenseViewModel

@Composable
fun ListExpenseScreen(appState: AppState, viewModel: ListExpenseViewModel) {
    // Receives the same view model and app state as the screen, so whatever it sets up is tied to
    // this screen's time in composition.
    AppDisposableEffect(viewModel = viewModel,appState = appState )
    AppColumnScroll(false) {
        // The title and both click handlers go straight to the view model, and the header itself
        // keeps no date state.
        AppHeaderNextAndPrevious(title = viewModel.lblName.value,
            onPreviousClick = { viewModel.btnBeforeDate() },
            onNextClick = { viewModel.btnAfterDate() })
        // Only emptiness is checked here, so an empty list composes the placeholder and no
        // LazyColumn at all.
        if (viewModel.initialList.value.isEmpty()) AppEmptyState(
            appState, bte = BackgroundTableEnum.EXPENSE
        )
        else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top
            ) {
                // No key is given, so items are identified by their position, and any item state
                // follows the index when entries are removed or reordered.
                items(viewModel.initialList.value) { expense ->
                    ExpenseCard(
                        expense = expense,
                        appState = appState,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

/**
 * Accepts a null expense: name and date fall back to an empty string, and the null is still passed
 * on to navigation and to both status lookups.
 */
@Composable
fun ExpenseCard(expense: Expense?, appState: AppState, viewModel: ListExpenseViewModel) {
    // Read here because composition locals are only readable inside a composable, and
    // getStatusDescription needs a Context to build its text.
    val context = LocalContext.current
    AppDefaultCard(
        onClick = { EditExpenseScreenRoute.navigate(appState, expense) },
        height = 85.dp
    ) {
        // The Column is pinned top-start and the price row is centred at the end inside the same
        // fixed 85 dp card, so the two share the space.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.smallPadding), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    AppSmallIcon(
                        icon = R.drawable.icon_type,
                        modifier = Modifier.padding(Dimens.smallPadding)
                    )
                    AppText(text = expense?.name ?: "", weight = FontWeight.Bold)
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    AppSmallIcon(
                        icon = R.drawable.icon_calendar,
                        modifier = Modifier.padding(Dimens.smallPadding)
                    )
                    AppText(
                        text = expense?.date?.forTextField() ?: "",
                        fontSize = Dimens.stockLineFontSize
                    )
                }
                // Both text and colour come from the view model, so status logic stays out of the
                // UI.
                AppText(
                    text = viewModel.getStatusDescription(expense, context),
                    fontSize = 16.sp,
                    color = viewModel.getStatusColor(expense),
                    weight = FontWeight.Bold,
                    modifier = Modifier.padding(Dimens.smallPadding)
                )
            }
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                // The receiver is the nullable price, so toMoneyCurrency is called even when the
                // expense or its price is null. The amount is always red, whatever the status.
                AppText(text = expense?.price.toMoneyCurrency(), color = Color.Red)
                AppChevronRight()
            }
        }
    }
}
