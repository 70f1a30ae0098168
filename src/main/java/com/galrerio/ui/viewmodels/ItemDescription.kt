/*
 * Immutable record pairing description texts and a value with a TypeOfItemBalance kind and product
 * ID.
 */
package com.galrerio.ui.viewmodels

data class ItemDescription(
    val description: String,
    val subDescription: String,
    val value: String,
    val type: TypeOfItemBalance,
    val productID: Int
)
