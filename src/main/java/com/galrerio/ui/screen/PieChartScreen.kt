/*
 * Shows one card per entry in the view model's chartPieItem list, inside a scrolling column, each
 * with a title, a divider and a pie chart. Every card is one full screen tall, so the charts stack
 * vertically and the user scrolls through them one screenful at a time. Each item's data points
 * are turned into PieEntry objects with their labels before being passed to DrawPieChart.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.github.mikephil.charting.data.PieEntry
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.DrawPieChart
import com.galrerio.ui.viewmodels.PieChartViewModel

@Composable
fun PieChartScreen(appState: AppState, viewModel: PieChartViewModel) {
    // Runs before the scrolling content is laid out and takes the same view model and app state
    // that the screen uses.
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        // This is the screen height in dp from the current configuration, and it is used below as
        // each card's fixed height.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp
        viewModel.chartPieItem.forEach { chartPieInfo ->
            Card(
                modifier = Modifier.padding(bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                // The height is fixed to the whole screen no matter how little content the card
                // holds, so on an 800dp-tall screen every chart card is 800dp tall.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(screenHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null title is shown as empty text, so the title padding and the divider
                    // still keep their place.
                    AppText(
                        text = chartPieInfo.title ?: "",
                        modifier = Modifier.padding(top = 18.dp),
                        color = MaterialTheme.colorScheme.primary
                    )
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp),
                        thickness = 2.dp
                    )
                    // Each value is narrowed to Float for the chart library, so a value of 12
                    // becomes 12.0f with its label kept, and a null list gives null.
                    val pieEntries = chartPieInfo.dataChartPie?.map { PieEntry(it.value.toFloat(), it.label) }
                    // Only a null list skips the chart, because an empty list still reaches
                    // DrawPieChart.
                    if (pieEntries != null) {
                        DrawPieChart(pieEntries)
                    }
                }
            }
            // This gap follows each card and adds to the card's own 8dp bottom padding.
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}
