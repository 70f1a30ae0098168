/*
 * Adapts a Client to SessionOrderObject, ordering by its name (empty text when the name is null)
 * and starting at position MEDDLE.
 */
package com.galrerio.model

import com.galrerio.ui.components.objects.ItemPosition
import com.galrerio.ui.components.objects.SessionOrderObject

data class ClientSession(val client : Client) : SessionOrderObject {
    override var itemPosition: ItemPosition = ItemPosition.MEDDLE
    override val itemToOrder: String
        get() = client.name ?: ""
}
