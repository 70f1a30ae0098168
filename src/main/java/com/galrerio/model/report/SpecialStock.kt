/*
 * Holds a stock entry's category id and description, with an amount that can be changed after
 * construction.
 */
package com.galrerio.model.report

data class SpecialStock(val categoryID: Int, val desc: String, var amount: Int)
