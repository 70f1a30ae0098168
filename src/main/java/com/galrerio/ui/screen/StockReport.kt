/*
 * Expands a report's special stock into one SpecialStock per category value of the report's
 * product, with amounts defaulting to zero; an unknown product or a category with no values gives
 * an empty list.
 */
package com.galrerio.ui.screen

import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.model.report.SpecialStock

class StockReport {

    fun createStockListReport(itemReportInventary: ItemReportInventary?): List<SpecialStock> {
        val getStock = itemReportInventary?.listSpecial ?: arrayListOf()
        val finalStockList = mutableListOf<SpecialStock>()

        // The !! makes a non-null report and productID a precondition; if either is null, a
        // NullPointerException is thrown.
        val p = Product.find(itemReportInventary?.productID!!)
        if (p != null) {
            val getCategory = CategoryValue.findBy(p.category.id)

            if (!getCategory.isEmpty()) {
                getCategory.forEach {
                    // One entry per category value; the amount comes from the matching reported stock
                    val newStock =SpecialStock(it.id, it.desc ?: "", 0)
                    // If several reported items share a category ID, the last one's amount wins.
                    getStock.forEach { item ->
                        if (it.id == item.categoryID) {
                            newStock.amount = item.amount
                        }
                    }
                    finalStockList.add(newStock)
                }
            }
        }

        return finalStockList
    }

}
