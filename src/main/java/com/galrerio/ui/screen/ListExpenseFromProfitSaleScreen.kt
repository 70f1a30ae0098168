/*
 * Renders a scrollable list of cards, one for each entry in the view model's list, each showing a
 * description beside a bold value. Each card's text comes from getLineData, which is called for
 * every item on every composition.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.ListExpenseFromProfitSaleViewModel

@Suppress("FunctionName")
@Composable
fun ListExpenseFromProfitSaleScreen(appState: AppState, viewModel: ListExpenseFromProfitSaleViewModel) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        // An empty list leaves the scroll column with no cards at all.
        viewModel.list.forEach {
            val data = viewModel.getLineData(it)
            AppDefaultCard {
                // SpaceBetween pushes the description to the start and the value to the end of the
                // full-width row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null desc or value becomes an empty string, so the card still renders its
                    // row instead of being skipped.
                    AppText(
                        text = data.desc ?: ""
                    )
                    AppText(
                        text = data.value ?: "",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
