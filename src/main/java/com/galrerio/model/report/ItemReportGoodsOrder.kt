/*
 * Finds active products of one provider with their summed storage amount and minimum stock,
 * optionally keeping only those below minimum. listGetAllActiveWithStockMinium sets up a
 * SelectList, runs it through DataBaseUtil.find, and returns the rows that setFieldsLocal
 * collected via setFieldsInObject.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil

class ItemReportGoodsOrder {
    var id : String? = null
    var qtdMinimum : String? = null
    var qtdActual : String? = null
    var photo : String? = null
    var code : String? = null
    var desc : String? = null

    companion object {
        fun listGetAllActiveWithStockMinium(isOnlyWithMinimum : Boolean,idProvider : Int?) : List<ItemReportGoodsOrder> {
            val selectList = SelectList(null).apply {
                // The clause is appended after the group by and keeps a product whose minimum
                // exceeds its summed amount, e.g. minimum 10 with stock 4.
                this.having = if (isOnlyWithMinimum) " having product.minimunStock > sum(COALESCE(amount,0)) " else null
                // A null idProvider becomes the text "null" here.
                this.idProvider = idProvider.toString()
            }
            DataBaseUtil.find(selectList)

            return selectList.results
        }

        /**
         * Indexes follow the select order: 0 id, 1 code, 2 description, 3 summed amount, 4
         * minimunStock; photo is not read and stays null.
         */
        fun setFieldsInObject(c : Cursor) : ItemReportGoodsOrder {
            return ItemReportGoodsOrder().apply {
                this.id = if (c.isNull(0)) null else c.getString(0)
                this.qtdMinimum = if (c.isNull(4)) null else c.getString(4)
                this.qtdActual = if (c.isNull(3)) null else c.getString(3)
                this.code = if (c.isNull(1)) null else c.getString(1)
                this.desc = if (c.isNull(2)) null else c.getString(2)
            }
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var idProvider : String? = null
        var having : String? = null
        var results = mutableListOf<ItemReportGoodsOrder>()

        override fun getFindScriptLocal() : String {
            // The left join keeps products with no storage rows, and COALESCE counts their amount
            // as 0.
            var script = "select product.id,product.code,product.description,sum(COALESCE(amount,0)),product.minimunStock " +
                    " from product " +
                    " left join product_storage on " +
                    "    product.id = product_storage.product " +
                    " where " +
                    " active = 1 and provider = ${idProvider ?: ""}" +
                    " group by product.id,product.code,product.description,product.photo,product.minimunStock "
            script += having ?: ""
            return script
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            // A null or empty cursor leaves results unchanged.
            resultConection ?: return
            if ( !resultConection.moveToFirst() ) return
            do { results.add(setFieldsInObject(resultConection)) } while (resultConection.moveToNext())
        }
    }
}
