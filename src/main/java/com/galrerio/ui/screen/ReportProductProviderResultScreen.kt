/*
 * Shows a report's inventory items as a full-screen, top-aligned, scrolling list with one card per
 * item, in list order. Each card picks its layout from the item's special-stock flag. Flagged
 * items get an expandable inventory card. All other items get a padded row with the item's
 * content.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrerio.extension.orFalse
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppExpandableInventoryItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.InventoryItemContent
import com.galrerio.ui.theme.Dimens

@Composable
fun ReportProductProviderResultScreen(
    appState: AppState,
    itemReportInventoryList: MutableList<ItemReportInventary>
) {
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        // Rows are read by index from 0 to size minus one, so an empty list composes no cards.
        items(count = itemReportInventoryList.size, itemContent = { item ->
            val itemList = itemReportInventoryList[item]
            ProductFilterCard(itemList)
        })
    }
}

@Composable
private fun ProductFilterCard(item: ItemReportInventary) {
    // Items with special stock get the expandable card, the rest a plain row
    if (item.stockSpecial.orFalse()) {
        // The expandable item fills the card directly, with no extra row or padding around it.
        AppDefaultCard(
            content = { AppExpandableInventoryItem(item = item) }
        )
    } else {
        AppDefaultCard(
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.smallPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row aligns to the start and top, so content of different heights lines
                    // up along the top edge of the card.
                    InventoryItemContent(item = item)
                }
            }
        )
    }
}
