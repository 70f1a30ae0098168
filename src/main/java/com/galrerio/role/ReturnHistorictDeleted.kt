/*
 * Bundles one DeletedSale with a mutable list of ProductDeletedSale entries.
 */
package com.galrerio.role

import com.galrerio.model.DeletedSale
import com.galrerio.model.ProductDeletedSale

data class ReturnHistorictDeleted(
    val deletedSale: DeletedSale,
    val products: MutableList<ProductDeletedSale>
)
