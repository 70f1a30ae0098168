/*
 * Defines a pie chart source as a title plus a ChartPieItem list.
 */
package com.galrerio.chart

interface PieChartInterface {
     val dataChartList: List<ChartPieItem>
     val titleChart: String
}
