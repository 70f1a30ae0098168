/*
 * Defines one pie chart item: its entries, its title and its TypeFormatNumberChartEnum.
 */
package com.galrerio.chart

interface PieChartInterfaceItem {
    fun getDataChart(): List<PieChartDataEntry>
    fun getTitleChart():String
    fun typeFormat(): TypeFormatNumberChartEnum
}
