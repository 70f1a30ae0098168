/*
 * Result screen for provider sales items, laying its content out inside a scrollable app column.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import com.galrerio.model.report.ItemSalesProvider
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState

@Composable
fun ReportSaleProviderResultScreen(
    appState: AppState,
    items: List<ItemSalesProvider>
) {
    AppColumnScroll {

    }
}
