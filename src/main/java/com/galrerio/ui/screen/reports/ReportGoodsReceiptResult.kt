/*
 * Holds the goods-receipt entries and their totals text for display.
 */
package com.galrerio.ui.screen.reports

import com.galrerio.model.ProductEntrance

class ReportGoodsReceiptResult {
    var list: List<ProductEntrance> = listOf()
    var totals: String = ""
}
