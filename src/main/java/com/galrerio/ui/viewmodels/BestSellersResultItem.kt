/*
 * One best-seller row whose code, description and sold amount are all kept as strings.
 */
package com.galrerio.ui.viewmodels

data class BestSellersResultItem(
    val code: String,
    val desc: String,
    val sold: String
)
