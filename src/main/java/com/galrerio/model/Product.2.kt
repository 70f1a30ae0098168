package com.galrerio.model

import com.galrerio.extension.isNumeric
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.unaccent

/**
 * Each product is wrapped as a ProductSession so the list can use the ordering and grouping below.
 */
fun List<Product>.toSession(): List<SessionOrderObject>{
    return this.map{
        ProductSession(it)
    }
}

fun List<SessionOrderObject>.orderAndGroup(): Map<String, List<SessionOrderObject>>{
    return this
        .sortedBy { it.itemToOrder.trim().uppercase() }
        .groupBy {
            // Requires a non-blank itemToOrder. The key is the uppercased first character, and
            // digits share the "#" key.
            val s = it.itemToOrder.trim()[0].toString().uppercase().unaccent()
            if (s.isNumeric()) {
                "#"
            } else s
        }
}
