/*
 * Three period constants, WEEK1, WEEK4 and MONTH12, with no ids or labels.
 */
package com.galrerio.enums

enum class PeriodChartOptionEnum {

    WEEK1, WEEK4, MONTH12
}
