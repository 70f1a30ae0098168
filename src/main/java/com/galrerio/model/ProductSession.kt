/*
 * Wraps a possibly null Product so it can be used as a session order item. A null product or a
 * null field contributes an empty string to the order text.
 */
package com.galrerio.model

import com.galrerio.extension.orZero
import com.galrerio.extension.toBit
import com.galrerio.ui.components.objects.SessionOrderObject

data class ProductSession(val product: Product?): SessionOrderObject {

    override val itemToOrder: String get() {
        // Description and code are joined with no separator, so "Soap" and "A1" give "SoapA1".
        return (product?.description ?: "") + (product?.code ?: "")
    }

    override val itemId: Int
        get() = product?.id.orZero()

    fun isActive(): Int {
        return product?.isActive().toBit()
    }

}
