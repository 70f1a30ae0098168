/*
 * Sign tag for a one-line chart; only ExpensesOneLine uses NEGATIVE.
 */
package com.galrerio.chart

enum class OneLineChartType {
    POSITIVE,
    NEGATIVE
}
