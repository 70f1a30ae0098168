/*
 * Lists up to 15 products ranked by quantity sold in a date range. findByDate builds the sale date
 * and status filter, SelectSalesField joins sales to sales_product and product and groups the rows
 * by product, DataBaseUtil.find runs the query, and setFieldsInObject maps each row into results.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.ArrayList
import java.util.Date

class ReportBestSellersItem {
    var desc : String? = null
    var amount : Int? = null
    var code : String? = null

    class SelectSalesField(filterLocal : String) : Find(filterLocal) {
        var results: MutableList<ReportBestSellersItem> = ArrayList()

        override fun getFindScriptLocal(): String {
            var sql = " select product.code,product.description, sum(amount) from sales "
            sql += " inner join  sales_product on  sales_product.sale = sales.ID "
            sql += " inner join product on "
            sql += " sales_product.product = product.ID "

            sql += this.filterLocal
            // Grouping by both code and description means two rows that share a code but have
            // different descriptions are counted separately.
            sql += " group by product.code,product.description "
            sql += " order by  sum(amount) desc "
            sql += " LIMIT 15 "

            return sql
        }

        /**
         * A null cursor or an empty result leaves results empty, and otherwise every row from the
         * first onward is added.
         */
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

    companion object {
        /**
         * search sales by date
         */
        fun findByDate(dateInitial: Date, dateFinal: Date): MutableList<ReportBestSellersItem> {
            // Only sales with a null status or status 2 are included, up to dateFinal advanced by
            // DateUtil.addToDate with 1.
            val filter = "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" +
                    DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null)) +"' and (sales.status is null or sales.status = 2) "
            val find = SelectSalesField(filter)

            DataBaseUtil.find(find)

            return find.results
        }


        /**
         * set fields
         */
        fun setFieldsInObject(c: Cursor): ReportBestSellersItem {
            val obj = ReportBestSellersItem()
            // Indexes follow the select, with 0 as code, 1 as description and 2 as sum(amount).
            obj.desc = if (c.isNull(1)) null else c.getString(1)
            obj.amount = if (c.isNull(2)) null else c.getInt(2)
            obj.code = if (c.isNull(0)) null else c.getString(0)
            return obj
        }

    }

}
