/*
 * Computes sales totals for a date range with two aggregate queries and merges them into one
 * ReportProfitItem. findByDate builds a single filter from the date range, the status, an optional
 * user and the excluded sale ids. It runs SelectSalesField over sales and SelectProductField over
 * sales joined with their products. It then copies cost, profit and tax from the product result
 * into the sales result and adds the two discounts, so both queries see the same set of sales.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.extension.orZero
import com.galrerio.model.UserLocal
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.Date

class ReportProfitItem {

    var tSales: Double? = null
    var tCost: Double? = null
    var tDiscount: Double? = null
    var tProfit: Double? = null
    var tPayNow: Double? = null
    var tDebit: Double? = null
    var tAdditions: Double? = null
    var tTax: Double? = null


    class SelectSalesField(filterLocal: String?) : Find(filterLocal) {

        var result: ReportProfitItem? = null
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return


            if (!resultConection.moveToFirst())
                return


            do {
                // The query has no group by, so SQLite returns exactly one row of sums, with NULL
                // sums when no sale matches. The loop keeps the last row read.
                result = setFieldsInObjectSale(resultConection)
            } while (resultConection.moveToNext())
        }

        override fun getFindScriptLocal(): String {

            // Column positions 0 to 4 match setFieldsInObjectSale: total, sale discount, amount
            // paid now, remaining debt and additions.
            return " select sum(sales.total),sum(sales.discountValue),sum(sales.paynow),sum(sales.total - sales.payNow), sum(addition) from sales " + filterLocal
        }


    }

    class SelectProductField(filterLocal: String?) : Find(filterLocal) {

        var result: ReportProfitItem? = null
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return


            if (!resultConection.moveToFirst())
                return


            do {
                result = setFieldsInObjectProduct(resultConection)
            } while (resultConection.moveToNext())
        }

        override fun getFindScriptLocal(): String {

            // A product with costValue 0 counts its totalValue plus discountValue as profit, and
            // otherwise counts profitValue times amount. For example, cost 0, total 40 and
            // discount 5 counts as 45. Tax is summed only for sales with taxType 0.
            var script: String = " select sum(sales_product.costValue * sales_product.amount),sum(sales_product.discountvalue)," +
                    " sum(CASE WHEN sales_product.costValue = 0  THEN sales_product.totalValue + sales_product.discountValue " +
                    "ELSE sales_product.profitValue * sales_product.amount END )," +
                    "sum(CASE WHEN sales.taxType = 0 THEN sales_product.taxValue ELSE 0 END) from sales  " +
                    "inner join sales_product on  sales_product.sale = sales.id " + filterLocal

            return script
        }


    }

    companion object {


        fun findByDate(dateInitial: Date, dateFinal: Date, idSeqUser: Int?, excludeSales: List<Int>): ReportProfitItem {

            var script: String? = null

            // The user condition is added only when the id also resolves through
            // UserLocal.findByIdSeq. An id that does not resolve leaves the report covering every
            // user.
            if (idSeqUser != null && UserLocal.findByIdSeq(idSeqUser) != null) {
                script = " and sales.idSeqUser = $idSeqUser"
            }

            // The upper bound is dateFinal passed through DateUtil.addToDate with 1 before
            // formatting, not dateFinal itself.
            var filter: String = "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" + DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null)) + "' "

            filter += " and (sales.status is null or sales.status = 2) "

            script?.let {
                filter += it
            }


            // Builds a not-in list from excludeSales. For [5, 9] it appends " and sales.id not in
            // (5 ,9  )", because the first id gets no comma. An empty list adds nothing, which
            // keeps an empty not in () out of the SQL.
            if (excludeSales.size > 0) {
                var saleIdNot = " and sales.id not in ("

                var count = 0
                excludeSales.forEach { item ->
                    if (count == 0)
                        saleIdNot += "$item "
                    else
                        saleIdNot += ",$item "
                    count++
                }
                saleIdNot += " )"
                filter += saleIdNot
            }

            val selectSale = SelectSalesField(filter)
            DataBaseUtil.find(selectSale)
            val salesResult = selectSale.result!!
            val selectProduct = SelectProductField(filter)
            DataBaseUtil.find(selectProduct)
            val productResult = selectProduct.result!!
            salesResult.tCost = productResult.tCost
            salesResult.tProfit = productResult.tProfit
            // Adds the sale-level and product-level discounts, with each side passed through
            // orZero. For example, 10 on sales plus 5 on products gives 15.
            salesResult.tDiscount = salesResult.tDiscount.orZero() + productResult.tDiscount.orZero()
            salesResult.tTax = productResult.tTax

            return salesResult
        }

        /**
         * Leaves tCost, tProfit and tTax null; findByDate fills them from the product query.
         */
        fun setFieldsInObjectSale(c: Cursor): ReportProfitItem {
            val item = ReportProfitItem()
            item.tSales = if (c.isNull(0)) null else c.getDouble(0)
            item.tDiscount = if (c.isNull(1)) null else c.getDouble(1)
            item.tPayNow = if (c.isNull(2)) null else c.getDouble(2)
            item.tDebit = if (c.isNull(3)) null else c.getDouble(3)
            item.tAdditions = if (c.isNull(4)) null else c.getDouble(4)
            return item
        }

        /**
         * Its tDiscount covers only the product-level part. findByDate adds it to the sale
         * discount rather than using it alone.
         */
        fun setFieldsInObjectProduct(c: Cursor): ReportProfitItem {
            val item = ReportProfitItem()
            item.tCost = if (c.isNull(0)) null else c.getDouble(0)
            item.tDiscount = if (c.isNull(1)) null else c.getDouble(1)
            item.tProfit = if (c.isNull(2)) null else c.getDouble(2)
            item.tTax = if (c.isNull(3)) null else c.getDouble(3)
            return item
        }

    }

}
