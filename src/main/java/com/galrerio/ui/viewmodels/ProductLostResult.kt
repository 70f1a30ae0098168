/*
 * Carries a lost-product item, its per-category amounts and the edit flag back to the caller.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.model.LostProductItem
import com.galrerio.model.LostProductItemCategory

data class ProductLostResult(
    val isEditing: Boolean,
    val itemLostProduct: LostProductItem,
    val listCategories: List<LostProductItemCategory>,
)
