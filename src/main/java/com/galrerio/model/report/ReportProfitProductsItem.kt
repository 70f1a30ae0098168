/*
 * Builds and runs a per-product sales report. findByDate turns a date range and an ordering choice
 * into a filter string and an orderBy clause on a Select, passes that Select to DataBaseUtil.find,
 * and returns the rows it collected. Select builds the SQL by joining sales_product to product and
 * sales, appending the filter, grouping by product code and description and then appending
 * orderBy, so orderBy has to be set before the query runs. setFieldsLocal maps each cursor row
 * through setFieldsInObject, whose column indexes follow the select list.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.Date

class ReportProfitProductsItem() {

    var code: String? = null
    var name: String? = null
    var amount: Int? = null
    var totalProfit: Double? = null
    var totalCost: Double? = null
    var totalSell: Double? = null

    class Select(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<ReportProfitProductsItem> = ArrayList()
        var orderBy: String = ""

        override fun getFindScriptLocal(): String {
            // Per product, column 3 is sales net of discount minus cost times amount; for example,
            // a line with totalValue 50, proratedDiscount 5, costValue 10 and amount 3 gives sell
            // 45, cost 30 and profit 15.
            val query = (" select product.code,product.description,sum(amount),sum(totalValue-proratedDiscount) - sum(costValue*amount),sum(costValue*amount),sum(totalValue-proratedDiscount) from sales_product " +
                    " inner join product on " +
                    " sales_product.product = product.id " +
                    " inner join sales on " +
                    " sales_product.sale = sales.id ").plus(filterLocal)
                    .plus(" group by product.code,product.description ")
                    .plus(orderBy)

            return query
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            // A null cursor or one with no rows leaves results untouched; otherwise every row from
            // the first one on is mapped once.
            if (resultConection == null || !resultConection.moveToFirst()) {
                return
            }
            results.add(setFieldsInObject(resultConection))
            while (resultConection.moveToNext()) {
                results.add(setFieldsInObject(resultConection))
            }
        }
    }

    companion object {

        fun findByDate(
            dateInitial: Date,
            dateFinal: Date,
            order: OrderByReportSellCategory?
        ): MutableList<ReportProfitProductsItem> {
            // Both bounds go through DateUtil.formaterToFilterReports, the upper one being
            // dateFinal after DateUtil.addToDate with 1, and only sales whose status is null or 2
            // are kept.
            val filterLocal =
                "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" +
                        DateUtil.formaterToFilterReports(
                            DateUtil.addToDate(
                                dateFinal, 1,
                                null, null
                            )
                        ) + "' and (sales.status is null or sales.status = 2) "

            val query = Select(filterLocal)

            // NO_ORDER is matched by idEnum; null or NO_ORDER sorts by how many sale lines each
            // product has, and any value other than AMOUNT, TOTAL or PROFIT leaves orderBy empty.
            if (order != null && order.idEnum != OrderByReportSellCategory.NO_ORDER.idEnum) {
                if (order == OrderByReportSellCategory.AMOUNT) {
                    query.orderBy = "  order by  sum(amount) desc "
                }
                if (order == OrderByReportSellCategory.TOTAL) {
                    query.orderBy = " order by  sum(totalValue-proratedDiscount) desc "
                }
                if (order == OrderByReportSellCategory.PROFIT) {
                    query.orderBy = " order by  (sum(totalValue-proratedDiscount) - sum(costValue*amount)) desc "
                }
            } else {
                query.orderBy = "  order by  count(*) desc "
            }
            DataBaseUtil.find(query)
            return query.results
        }

        fun setFieldsInObject(c: Cursor): ReportProfitProductsItem {

            val obj = ReportProfitProductsItem()

            // Each column is checked with isNull first, so an SQL NULL stays null instead of being
            // read as a number.
            obj.code = if (c.isNull(0)) null else c.getString(0)
            obj.name = if (c.isNull(1)) null else c.getString(1)
            obj.amount = if (c.isNull(2)) null else c.getInt(2)
            obj.totalProfit = if (c.isNull(3)) null else c.getDouble(3)
            obj.totalCost = if (c.isNull(4)) null else c.getDouble(4)
            obj.totalSell = if (c.isNull(5)) null else c.getDouble(5)
            return obj
        }
    }
}
