/*
 * Two constants, NUMBER and CURRENCY, with no fields or methods.
 */
package com.galrerio.enums

enum class OneLineChartTypeData() {
    NUMBER,
    CURRENCY
}
