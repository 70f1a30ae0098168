/*
 * Shows one chart inside an elevated card, choosing the drawing composable from the parameter's
 * chart type; the content fills the available space and stacks from the top, centred horizontally.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrerio.ui.components.DrawLineChart
import com.galrerio.ui.components.DrawMultiBarChart
import com.galrerio.ui.components.DrawOneBarChart

@Composable
fun BarChartScreen(barChartParameter: BarChartParameter?, modifier: Modifier) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        // The fill modifiers come first and the caller's modifier is chained after them, so it
        // applies to this column inside the card, not to the card itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The safe call yields null when no parameter is given, and null matches neither named
            // type, so it reaches the else branch.
            when (barChartParameter?.chartType) {
                ChartType.ONE_LINE -> DrawLineChart(barChartParameter)
                ChartType.MULTI_BAR -> DrawMultiBarChart(barChartParameter)
                // Any other chart type, or no parameter at all, falls back to a single bar chart
                else -> DrawOneBarChart(barChartParameter)
            }
        }
    }
}
