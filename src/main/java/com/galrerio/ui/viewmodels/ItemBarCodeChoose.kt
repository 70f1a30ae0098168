/*
 * Lists active, non-service products as id/code/description items for a barcode selection,
 * optionally only those with stock above zero. Each list function builds a SelectList query
 * object, passes it to DataBaseUtil.find, and then copies the results that setFieldsLocal collects
 * from the returned cursor.
 */
package com.galrerio.ui.viewmodels

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil

class ItemBarCodeChoose {
    var id: String? = null
    var code: String? = null
    var desc: String? = null
    var photo: String? = null
    companion object {
        fun listGetAllActive():List<ItemBarCodeChoose>{
            val  listSelect = SelectList()
            DataBaseUtil.find(listSelect)
            return listSelect.results.toList()
        }

        fun listGetAllActiveWithStock():List<ItemBarCodeChoose>{
            val  listSelect = SelectList()
            listSelect.withStock = true
            DataBaseUtil.find(listSelect)
            return listSelect.results.toList()
        }
        /**
         * Column positions must match the select in getFindScriptLocal: 0 id, 1 code, 2
         * description. The integer id is stored as a string, and photo stays null.
         */
        fun setFieldsInObject(c: Cursor): ItemBarCodeChoose {
            val choose = ItemBarCodeChoose()
            choose.id = c.getInt(0).toString()
            choose.code = if (c.isNull(1)) null else c.getString(1)
            choose.desc = if (c.isNull(2)) null else c.getString(2)
            return choose
        }
    }



    class SelectList(filterLocal: String? = null) :  Find(filterLocal) {
        var results : MutableList<ItemBarCodeChoose> = mutableListOf()
        /**
         * Null and false both leave the stock filter off.
         */
        var withStock: Boolean? = null
        /**
         * Appended verbatim after the GROUP BY, so it must carry its own leading space and HAVING
         * keyword.
         */
        var having: String? = null

        /**
         * The left join keeps products that have no storage row unless withStock is set. In that
         * case amount > 0 drops them, because their amount is NULL. Grouping collapses several
         * storage rows of one product into a single item.
         */
        override fun getFindScriptLocal(): String {
                var sql = "select product.id,product.code,product.description  from product "+
                        " inner join Type_product on type_product.id = product.type "+
                        " left join product_storage on     product.id = product_storage.product "
                sql += " where "+
                        " active = 1 and (TYPE_PRODUCT.isService is null or  TYPE_PRODUCT.isService = 0) "
                if (withStock == true){
                    sql += "     and amount > 0 "
                }
                sql += " group by product.id,product.code,product.description"
                sql += when (val havingClause = having) {
                    null -> ""
                    else -> havingClause
                }
                return sql;
        }

        /**
         * A null cursor or an empty result leaves results as they were; rows are appended to
         * results, not replacing them.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)return
            if (!resultConection.moveToFirst())return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }


}
