/*
 * Holds the optional display data for a product card: price, quantity and stock text plus product,
 * lost-item or entrance records. Every field has a default, so callers set only what applies.
 */
package com.galrerio.ui.components.objects

import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.LostProductItem
import com.galrerio.model.Product

data class CardImageItemProduct(
    val price: String? = null,
    val quantity: String? = null,
    val stock: String? = null,
    val product: Product? = null,
    val isToShowProductCode: Boolean = true,
    val lostProductItem: LostProductItem? = null,
    val productDescription: String? = null,
    val isProductAlreadyOnSale: Boolean = false,
    val itemProductEntrance: ItemProductEntrance? = null,
)
