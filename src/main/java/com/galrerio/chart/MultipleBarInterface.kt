package com.galrerio.chart

/**
 * Unlike OneBarInterface, this does not extend Parcelable. Width and spacing values are Doubles.
 */
interface MultipleBarInterface {
    fun getTitleChart(): String
    fun getBarData(): BarChartData
    fun getBarWidth(): Double
    fun getBarSpace(): Double
    fun getGroupSpace(): Double
    fun labelsTop(): List<String>
}
