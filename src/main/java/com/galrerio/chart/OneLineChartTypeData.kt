/*
 * Separates two chart value kinds: plain numbers and currency amounts.
 */
package com.galrerio.chart

enum class OneLineChartTypeData {
    NUMBER,
    CURRENCY
}
