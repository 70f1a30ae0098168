/*
 * Immutable result pairing a price with a valueOfExpense, both Double.
 */
package com.galrerio.role

data class ReturnCalcExpense(val price: Double, val valueOfExpense: Double)
