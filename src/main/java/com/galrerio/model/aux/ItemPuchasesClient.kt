/*
 * Lists the products of one sale with their code, description, amount, discount and total value.
 * listBySale wraps a filter in a SelectList, passes it to DataBaseUtil.find, and returns the
 * results that setFieldsLocal filled, one item per joined row. The list is empty when the cursor
 * is null or has no rows.
 */
package com.galrerio.model.aux

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil

class ItemPuchasesClient{
    var codProduct: String? = null
    var descProduct: String? = null
    var amount: String? = null
    var discount: String? = null
    var salePrice: String? = null
    companion object {
        fun listBySale(idSale: Int) : List<ItemPuchasesClient> {
            // The filter must start with a space because getFindScriptLocal appends it straight
            // after the last join condition with no separator.
            val filter = " sales.id = $idSale"
            val query = SelectList(filter)
            DataBaseUtil.find(query)
            return  query.results
        }

        /**
         * Columns are read by position, so their order must match the select. Code, description
         * and amount stay raw strings, with null for SQL NULL. Discount and total value are
         * formatted as money.
         */
        fun setFieldsInObject(c: Cursor): ItemPuchasesClient {
            val obj = ItemPuchasesClient()
            var index = 0
            obj.codProduct = (if (c.isNull(index)) null else c.getString(index))
            index += 1
            obj.descProduct = (if (c.isNull(index)) null else c.getString(index))
            index += 1
            obj.amount = (if (c.isNull(index)) null else c.getString(index))
            index += 1
            obj.discount = FormatterUtil.formaterToMoneyWithSign(c.getDouble(index))
            index += 1
            obj.salePrice = FormatterUtil.formaterToMoneyWithSign(c.getDouble(index))
            return obj
        }
    }
    class SelectList(filterLocal: String) : Find(filterLocal){
        var results: MutableList<ItemPuchasesClient> = mutableListOf()
        override fun getFindScriptLocal(): String {
                // Inner joins drop any sales_product row whose sale or product is missing, so such
                // lines never appear in the list.
                var script = "select product.code, product.description, sales_product.amount, sales_product.discountValue,"
                script += " sales_product.totalValue"
                script += " from sales"
                script += " inner join sales_product on"
                script += " sales.id = sales_product.sale"
                script += " inner join product on"
                script += " sales_product.product = product.ID"
                script += "$filterLocal"
                return script
            }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }
}
