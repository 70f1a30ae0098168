/*
 * Describes grouped bar charts: title, data, bar spacing values and top labels.
 */
package com.galrerio.chart

interface MultipleBarInterface {
    val titleChart: String
    val barData: BarChartData
    val barWidth: Double
    val barSpace: Double
    val groupSpace: Double
    fun labelsTop(): List<String>
}
