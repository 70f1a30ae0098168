/*
 * Lists the chart styles: single bar, multiple bars, or one line.
 */
package com.galrerio.ui.screen

enum class ChartType{
    ONE_BAR,
    MULTI_BAR,
    ONE_LINE
}
