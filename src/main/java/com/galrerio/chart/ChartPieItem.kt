/*
 * Holds one pie. Unset fields fall back to an empty title, the NUMBER format and an empty slice
 * list, so the getters never return null.
 */
package com.galrerio.chart

class ChartPieItem: PieChartInterfaceItem {
    var title: String? = null
    var typeFormatNumber: TypeFormatNumberChartEnum? = null
    var dataChartPie: MutableList<PieChartDataEntry>? = null

    override fun getTitleChart(): String {
        return title.orEmpty()
    }

    override fun typeFormat(): TypeFormatNumberChartEnum {
        return typeFormatNumber ?: TypeFormatNumberChartEnum.NUMBER
    }

    override fun getDataChart(): List<PieChartDataEntry> {
        return dataChartPie.orEmpty()
    }
}
