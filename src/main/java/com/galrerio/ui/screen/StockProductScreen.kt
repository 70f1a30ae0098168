/*
 * Renders the view model's stock entries as a scrolling form, one row per StockType, each with a
 * category label and a numeric stepper. Every add, remove or typed change in a row is passed to
 * the view model together with that row's StockType, so the view model holds the authoritative
 * amounts. The list is read from listStock through apply, and a null list leaves the form empty.
 * Each row keeps its own text state, seeded from the entry's amount.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.StockProductViewModel

@Composable
fun StockProductScreen(
    appState: AppState,
    viewModel: StockProductViewModel,
) {
    AppColumnScroll {
        viewModel.apply {
            AppFormSession {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Dividers go only between rows: with three entries, indices 1 and 2 each get
                    // one, giving two dividers and none above the first row.
                    listStock?.forEachIndexed { index, stockType ->
                        if (index > 0) {
                            AppSwitchDivider(Modifier.padding(top = 4.dp))
                        }
                        StockLine(
                            stockType,
                            viewModel,
                            Modifier.padding(top = Dimens.smallPadding)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun StockLine(
    stockType: StockType,
    viewModel: StockProductViewModel,
    modifier: Modifier = Modifier,
) {
    // remember has no key, so the text is seeded from stockType.amount only on first composition.
    // A later change to the amount in the view model does not reset this field while the row stays
    // composed.
    val source = remember { mutableStateOf(stockType.amount.toString()) }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A null description shows as blank text; both children use weight 2f, so label and input
        // split the row width evenly.
        AppText(
            text = stockType.descCategoryValue ?: "",
            modifier = Modifier.weight(2f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        AppInputNumberIncrease(
            value = source,
            onAdding = { viewModel.actionAdd(it, stockType) },
            onRemoving = { viewModel.actionRemove(it, stockType) },
            onValueChange = { viewModel.actionOnValueChange(it.value, stockType) },
            modifier = Modifier.weight(2f),
        )

    }
}
