/*
 * Lists active products with a positive minimum stock whose summed storage amount is below that
 * minimum, each as an item holding id, code, description and both quantities as strings. The
 * companion entry point builds a SelectList with no filter and passes it to DataBaseUtil.find. It
 * then returns that SelectList's results list, which setFieldsLocal fills through
 * setFieldsInObject.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil

class ItemReportStockMinimum {
    var id :String? = null
    var code :String? = null
    var desc :String? = null
    var photo :String? = null
    var qtdMinimum :String? = null
    var qtdActual :String? = null

    class SelectList(filterLocal :String?)  : Find(filterLocal) {

        // Active products whose stored amount is below their configured minimum stock
        override fun getFindScriptLocal(): String {

            // Column order is id, code, description, summed amount, minimum, and setFieldsInObject
            // reads by these indexes; COALESCE counts a product with no storage rows as 0.
            var sql = "select product.id,product.code,product.description,sum(COALESCE(amount,0)),product.minimunStock  " +
                    "from product  " +
                    "left join product_storage on " +
                    "    product.id = product_storage.product  where "

            sql +=" product.minimunStock > 0 and active = 1 "
            sql += " group by product.id,product.code,product.description,product.photo,product.minimunStock "
            // Example: minimum 10 with stored amounts 3 and 4 sums to 7, so the product is kept.
            sql += " having product.minimunStock > sum(COALESCE(amount,0)) "

            return sql
        }
        var results = mutableListOf<ItemReportStockMinimum>()

        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null) return;
            // An empty cursor leaves results unchanged.
            if (!resultConection.moveToFirst()) return;

            do results.add(setFieldsInObject(resultConection))
            while (resultConection.moveToNext())
        }
    }

    companion object {
        fun listGetAllActiveWithStockMinium() :MutableList<ItemReportStockMinimum> {
            val find = SelectList(null)
            DataBaseUtil.find(find)
            return  find.results
        }

        fun setFieldsInObject(c: Cursor): ItemReportStockMinimum {

            val register = ItemReportStockMinimum()

            register.id = if (c.isNull(0)) null else c.getString(0)
            // Photo is not selected, so it stays null.
            register.qtdMinimum = if (c.isNull(4)) null else c.getString(4)
            register.qtdActual = if (c.isNull(3)) null else c.getString(3)

            register.code = if (c.isNull(1)) null else c.getString(1)
            register.desc = if (c.isNull(2)) null else c.getString(2)

            return register
        }
    }
}
