/*
 * Shows a vertically scrolling list of expense types taken from the view model's initialList, with
 * one card per entry. TypeExpenseScreen calls AppDisposableEffect with the same view model and app
 * state, then hands each entry to ContentList. ContentList turns an entry into a clickable row and
 * sends taps back to the view model's executeClickLine together with the app state.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.galrerio.R
import com.galrerio.model.TypeExpense
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.TypeExpenseViewModel

@Composable
fun TypeExpenseScreen(
    appState: AppState,
    viewModel: TypeExpenseViewModel
) {
    // Runs on every composition of the screen, ahead of the list, with the same view model and app
    // state the rows use.
    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState,
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // An empty list gives a blank screen with no rows.
        val items = viewModel.initialList.value

        items(items) { item ->
            ContentList(item, appState, viewModel)
        }
    }
}

@Composable
private fun ContentList(item: TypeExpense?, state: AppState, model: TypeExpenseViewModel) {
    val desc = item?.desc
    // A null item or a null desc emits nothing, so that entry becomes an empty, zero-height lazy
    // item.
    if (desc != null) {
        // The tap handler gets the same AppState and the item itself, so the view model decides
        // what a selection does.
        AppDefaultCard(onClick = { model.executeClickLine(state, item) }) {
            Row(
                modifier = Modifier
                    .padding(start = Dimens.smallPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppText(text = desc, style = MaterialTheme.typography.labelMedium)
                // contentDescription is null, so accessibility services skip the chevron and read
                // only the description text.
                Icon(
                    painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = textMaterialGray,
                )
            }
        }
    }
}
