package com.galrerio.chart

interface OneLineInterface {
    fun labels(): List<String>
    fun getBarData(): LineChartDataSet
    fun getTitleChart(): String
    /**
     * Returns NUMBER or CURRENCY, a different enum from getTypeChart.
     */
    fun getTypeDATAChart(): OneLineChartTypeData
    fun getTypeChart(): OneLineChartType
}
