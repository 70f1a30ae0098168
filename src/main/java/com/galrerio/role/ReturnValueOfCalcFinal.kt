/*
 * Pairs an optional money amount with an optional final value.
 */
package com.galrerio.role

import java.math.BigDecimal

data class ReturnValueOfCalcFinal(
    val money : BigDecimal?,
    val valueFinal : BigDecimal?
)
