/*
 * Lists the number formats a chart can use: money, percent or plain number.
 */
package com.galrerio.chart

enum class TypeFormatNumberChartEnum {
    MONEY,
    PERCENT,
    NUMBER

}
