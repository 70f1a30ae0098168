/*
 * Lists the values of a product category together with a product's stored amount for each value.
 * Each companion finder builds a Find subclass with a filter string, passes it to
 * DataBaseUtil.find, then reads back the results list that the subclass fills in setFieldsLocal.
 * Both subclasses map every cursor row through the shared setFieldsInObject, so their select lists
 * must keep the same column aliases. amountChoose is never set by these queries and stays 0.
 */
package com.galrerio.model.aux

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.min0

class StockType {

    var idCategory: Int? = null
    var descCategoryValue: String? = null
    var idProductStorage: Int? = null
    var amount: Int? = null
    var amountChoose: Int = 0

    override fun toString(): String = " [description: $descCategoryValue, amount: $amount , " +
            "amountChoose: $amountChoose, idProductStorage $idProductStorage ] \n"

    companion object {

        /**
         * Returns one entry per value of the given category. A null idProduct makes the join look
         * for product -1, so unless such storage rows exist, every value comes back with storage
         * id and amount 0.
         */
        fun findByProduct(idProduct: String?, idCategory: String): MutableList<StockType> {

            val filterLocal = " category_value.category = $idCategory"
            // This text is appended directly after the left join condition, so it narrows which
            // storage rows join, not which category values appear; e.g. values S, M and L with the
            // product stored only in M as 3 give S 0, M 3, L 0.
            val innerJoinAddition = if (idProduct != null) " and  product_storage.product = $idProduct" else " and  product_storage.product = -1 "

            return SelectList(filterLocal)
                    .apply { this.innerJoinAddition = innerJoinAddition }
                    .run {
                        // results is read only after DataBaseUtil.find(this) returns, and
                        // setFieldsLocal is the only code here that adds to it.
                        DataBaseUtil.find(this)
                        results
                    }
        }

        /**
         * Starts from the product and walks its category's values, so a product whose category has
         * no values returns an empty list.
         */
        fun findByProductWithStock(idProduct: String, withStock: Boolean): MutableList<StockType> {

            var finalScript = "  product.id = $idProduct"

            if (withStock)
                // COALESCE turns values with no storage row into 0, so this one test drops both
                // missing and zero-amount values.
                finalScript += " and COALESCE(product_storage.amount, 0) > 0 "


            return SelectListWithStock(finalScript)
                    .run {
                        DataBaseUtil.find(this)
                        results
                    }
        }

        /**
         * Reads columns by alias, so both scripts must expose idCategoryValue, descCategory,
         * idStorage and amount. A SQL NULL becomes a Kotlin null, though the COALESCE calls in
         * both scripts keep idStorage and amount from ever being NULL.
         */
        fun setFieldsInObject(c: Cursor): StockType {

            val item = StockType()

            var columnNotNull = c.getColumnIndex("idCategoryValue").min0()
            item.idCategory = if (c.isNull(columnNotNull)) null else c.getInt(columnNotNull)

            columnNotNull = c.getColumnIndex("descCategory").min0()
            item.descCategoryValue = if (c.isNull(columnNotNull)) null else c.getString(columnNotNull)

            columnNotNull = c.getColumnIndex("idStorage").min0()
            item.idProductStorage = if (c.isNull(columnNotNull)) null else c.getInt(columnNotNull)

            columnNotNull = c.getColumnIndex("amount").min0()
            item.amount = if (c.isNull(columnNotNull)) null else c.getInt(columnNotNull)

            return item
        }

    }

    class SelectList(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<StockType> = mutableListOf()
        var innerJoinAddition = ""
        /**
         * The script is built on each call, so innerJoinAddition must be set before the query
         * runs.
         */
        override fun getFindScriptLocal(): String = "select " +
                    " category_value.id " +
                    " as idCategoryValue , " +
                    "category_value.desc as descCategory, " +
                    "COALESCE(product_storage.id, 0) as idStorage, " +
                    "COALESCE(product_storage.amount, 0) " +
                    " as amount" +
                    " from category_value " +
                    " left join product_storage on " +
                    "     product_storage.categoryValue = category_value.ID " +
                    innerJoinAddition +
                    filterLocal

        /**
         * Leaves results untouched when there is no cursor or no row; otherwise it adds one
         * StockType per row, in cursor order.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return

            do {
                val item = setFieldsInObject(resultConection)
                results.add(item)
            } while (resultConection.moveToNext())

        }
    }

    class SelectListWithStock(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<StockType> = mutableListOf()

        /**
         * The product condition sits in the left join itself, so a category value with no storage
         * for this product still appears, with 0 for idStorage and amount.
         */
        override fun getFindScriptLocal(): String = "select " +
                    " category_value.id " +
                    " as idCategoryValue , " +
                    " category_value.desc as descCategory, " +
                    " COALESCE(product_storage.id, 0) as idStorage, " +
                    " COALESCE(product_storage.amount, 0) " +
                    " as amount " +
                    " from Product " +
                    " inner join Category_Value on " +
                    " Category_value.Category = Product.Category " +
                    " left join product_storage on " +
                    "     product_storage.categoryValue = category_value.ID and product_storage.Product = product.id " +
                    filterLocal

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return

            do {
                val item = setFieldsInObject(resultConection)
                results.add(item)
            } while (resultConection.moveToNext())

        }
    }

}
