/*
 * Chooses how chart numbers are formatted: as money, as a percent, or as a plain number.
 */
package com.galrerio.enums

enum class TypeFormatNumberChartEnum {
    MONEY,
    PERCENT,
    NUMBER
}
