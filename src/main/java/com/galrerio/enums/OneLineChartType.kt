/*
 * Two constants, POSITIVE and NEGATIVE, with no fields or methods.
 */
package com.galrerio.enums

enum class OneLineChartType() {
    POSITIVE,
    NEGATIVE
}
