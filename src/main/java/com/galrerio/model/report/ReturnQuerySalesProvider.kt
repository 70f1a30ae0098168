/*
 * Immutable value holding code, description, amount, category description, id, sale and wholeSale
 * values.
 */
package com.galrerio.model.report

data class ReturnQuerySalesProvider(
    val code: String,
    val desc: String,
    val amount: Int,
    val descCategory: String,
    val id: Int,
    val sale: Double,
    val wholeSale: Double
)
