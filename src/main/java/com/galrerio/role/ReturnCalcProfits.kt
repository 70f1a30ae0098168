/*
 * Immutable result holding a percent and a money amount, both BigDecimal for exact decimal
 * arithmetic.
 */
package com.galrerio.role

import java.math.BigDecimal

data class ReturnCalcProfits(val percent: BigDecimal, val money: BigDecimal) {

}
