/*
 * Immutable value holding code, description, amount, category description, id, sale and wholeSale
 * values, plus two flags.
 */
package com.galrerio.model.report

data class ReturnQueryInvetary(
    val code: String,
    val desc: String,
    val amount: Int,
    val descCategory: String,
    val id: Int,
    val sale: Double,
    val wholeSale: Double,
    val stockSpecial: Boolean,
    val categoryValueID:Int,
    val isService: Boolean
)
