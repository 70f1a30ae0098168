/*
 * Holds a pair of nullable BigDecimal values: a percent and a final value.
 */
package com.galrerio.role

import java.math.BigDecimal

data class CalcFinalPercentReturn(
    val percent: BigDecimal?,
    val valueFinal: BigDecimal?
)
