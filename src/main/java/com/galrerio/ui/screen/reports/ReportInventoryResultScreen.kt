/*
 * Shows the result of an inventory report: a section with the product total, then a lazily built
 * list with one card per report item. The screen composable reads the report from the view model
 * and hands each list entry to ProductFilterCard. That card uses an expandable inventory item for
 * entries flagged as special stock and a plain content row for the rest.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppExpandableInventoryItem
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.InventoryItemContent
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ResultReportInventaryViewModel

@Composable
fun ReportInventoryResultScreen(
    appState: AppState,
    viewModel: ResultReportInventaryViewModel
) {
    AppDisposableEffect(viewModel = viewModel, appState = appState)
    // While this value is null nothing below is composed, not even the totals section.
    viewModel.resultReportInventary.value?.let { resultReportInventaryValue ->
        AppColumnScroll(false) {
            AppFormSession {
                AppTextPerValue(
                    label = stringResource(id = R.string.total_products),
                    value = resultReportInventaryValue.totals
                )
            }
            AppFormSession(title = stringResource(id = R.string.products), showDivider = false) {
                AppLazyColumn(false) {
                    // itemsIndexed gives each entry its position, which is passed on as the card's
                    // index; an empty list yields no cards while the totals section still shows.
                    itemsIndexed(resultReportInventaryValue.list) { index, item ->
                        ProductFilterCard(item, index)
                    }
                }
            }
        }
    }
}

@Composable
private fun ProductFilterCard(
    itemReportInventary: ItemReportInventary,
    currentIndex: Int
) {
    // Only a true result from orFalse selects the expandable layout; any other case falls through
    // to the padded row aligned to the top-start.
    if (itemReportInventary.stockSpecial.orFalse()) {
        AppDefaultCard {
            AppExpandableInventoryItem(item = itemReportInventary)
        }
    } else {
        AppDefaultCard {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.smallPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                InventoryItemContent(item = itemReportInventary)
            }
        }
    }
}
