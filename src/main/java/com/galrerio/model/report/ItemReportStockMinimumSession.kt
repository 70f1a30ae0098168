/*
 * Adapts a report item to SessionOrderObject, using its description, or empty text when null.
 */
package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

data class ItemReportStockMinimumSession(
    val item : ItemReportStockMinimum
) :SessionOrderObject {
    override val itemToOrder: String get() {
        return item.desc ?: ""
    }

}
