/*
 * Groups the three legend settings for a pie chart.
 */
package com.galrerio.ui.components

data class PieChartLegendOptions(
    val verticalAlignment: LegendVerticalAlignment,
    val horizontalAlignment: LegendHorizontalAlignment,
    val orientation: LegendOrientation
    ){
    companion object{
        /**
         * Each call returns a new instance placing the legend bottom-left in a horizontal layout.
         */
        fun default(): PieChartLegendOptions {
            return PieChartLegendOptions(
                verticalAlignment = LegendVerticalAlignment.BOTTOM,
                horizontalAlignment = LegendHorizontalAlignment.LEFT,
                orientation = LegendOrientation.HORIZONTAL
            )
        }
    }
}
