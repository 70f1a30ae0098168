/*
 * Holds one product line: a name, an integer quantity and a price kept as text.
 */
package com.galrerio.ui.components.objects

data class ProductItemObject(val name: String, val quantity: Int, val price: String)
