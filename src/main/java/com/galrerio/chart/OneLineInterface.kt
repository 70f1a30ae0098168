package com.galrerio.chart

interface OneLineInterface {
    fun labels(): List<String>
    val barData: LineChartDataSet
    val titleChart: String
    /**
     * Returns NUMBER or CURRENCY, a different enum from typeChart.
     */
    val typeDATAChart: OneLineChartTypeData
    val typeChart: OneLineChartType
}
