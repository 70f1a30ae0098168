/*
 * Adapts a goods-order report row to SessionOrderObject, offering its description as the item to
 * order, or an empty string when it has none.
 */
package com.galrerio.model.report

import com.galrerio.ui.components.objects.SessionOrderObject

data class ItemReportGoodsOrderSession(
    val itemReportGoodsOrder: ItemReportGoodsOrder
) : SessionOrderObject {
    override val itemToOrder: String
        get() = itemReportGoodsOrder.desc ?: ""
}
