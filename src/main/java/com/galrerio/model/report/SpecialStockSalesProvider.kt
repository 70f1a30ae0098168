/*
 * Immutable pairing of a description with an amount, both fixed at construction.
 */
package com.galrerio.model.report

data class SpecialStockSalesProvider(val desc: String, val amount: Int)
