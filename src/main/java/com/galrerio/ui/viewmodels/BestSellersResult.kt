/*
 * Holds a titled list of best-seller rows, each one a BestSellersResultItem.
 */
package com.galrerio.ui.viewmodels

data class BestSellersResult(
    val title1: String,
    val items: List<BestSellersResultItem>
)
