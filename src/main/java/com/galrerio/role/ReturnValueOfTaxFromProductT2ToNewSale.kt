/*
 * Pairs an optional percentage with the optional tax amount.
 */
package com.galrerio.role

import java.math.BigDecimal

data class ReturnValueOfTaxFromProductT2ToNewSale(
    val percent: BigDecimal?,
    val tax: BigDecimal?
)
