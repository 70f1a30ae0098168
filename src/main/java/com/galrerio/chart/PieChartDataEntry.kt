/*
 * Holds one pie chart slice as a numeric value with its label text.
 */
package com.galrerio.chart

data class PieChartDataEntry(val value: Double, val label:String)
