/*
 * Builds and runs two sales reports grouped by category. findByDate puts a date range and status
 * filter on a Select, picks its orderBy from the ordering choice, runs it through
 * DataBaseUtil.find and returns the mapped rows, one per category and product type.
 * findByDateStockOptions does the same with SelectStockOptions for a single category, summing
 * amounts per category_value description. Each query class appends the filter and its ordering to
 * fixed join text. Its setFieldsLocal then fills results through the matching mapper, whose column
 * indexes must follow that query's select list.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.Date

class ReportSellCategoryItem() {

    var typeName: String? = null //TYPE_PRODUCT.desc,
    var name: String? = null //category.desc,
    var amount: Int? = null //sum(SALES_PRODUCT.amount),
    var totalProfit: Double? = null //sum(totalValue-proratedDiscount) - sum(costValue*SALES_PRODUCT.amount),
    var totalCost: Double? = null //sum(costValue*SALES_PRODUCT.amount),
    var totalSell: Double? = null //sum(totalValue-proratedDiscount)
    var idCategory: Int? = null //category.id

    class Select(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<ReportSellCategoryItem> = ArrayList()
        var orderBy: String = ""

        override fun getFindScriptLocal(): String {
            // Joins sales_product to sales, product, category and TYPE_PRODUCT. Columns come out
            // as name, amount, profit, cost, sell, typeName and idCategory, the index order
            // setFieldsInObject reads. Profit is sell minus cost, so sell 45 and cost 30 give 15.
            val query = (" select category.desc,sum(SALES_PRODUCT.amount),sum(totalValue-proratedDiscount) - sum(costValue*SALES_PRODUCT.amount),sum(costValue*SALES_PRODUCT.amount),sum(totalValue-proratedDiscount),TYPE_PRODUCT.desc,category.id  from sales_product " +
                    "  inner join sales on  sales.id = sales_product.sale " +
                    " inner join PRODUCT on " +
                    " product.id = sales_product.product ").plus(
                "  inner join category on "
            ).plus(
                " category.id = PRODUCT.category "
            ).plus(
                "  inner join TYPE_PRODUCT on "
            ).plus(" TYPE_PRODUCT.id = category.type ").plus(filterLocal)
                .plus("  group by category.desc,TYPE_PRODUCT.desc ")
                .plus(orderBy)

            return query
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            // A null or empty cursor adds nothing; otherwise each row is mapped once, starting at
            // the first.
            if (resultConection == null || !resultConection.moveToFirst()) {
                return
            }
            results.add(setFieldsInObject(resultConection))
            while (resultConection.moveToNext()) {
                results.add(setFieldsInObject(resultConection))
            }
        }
    }

    class SelectStockOptions(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<ReportSellCategoryItem> = ArrayList()
        var orderBy: String = ""

        override fun getFindScriptLocal(): String {
            // Sums sales_product_category.amount per category_value description, with a fixed
            // descending order on that sum.
            val query = (" select category_value.desc,sum(sales_product_category.amount) from sales " +
                    "  inner join sales_product on " +
                    "      sales.ID = sales_product.sale " +
                    "  inner join sales_product_category on "
                    ).plus(
                "          sales_product.id = sales_product_category.salesProduct "
            ).plus(
                "  inner join product on "
            ).plus(
                "      sales_product.product = product.ID "
            ).plus(
                "  inner join category_value on "
            ).plus(
                "      category_value.ID = sales_product_category.categoryValue "
            ).plus(filterLocal)
                .plus("  group by category_value.desc " +
                        "order by sum(sales_product_category.amount) desc")


            return query
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null || !resultConection.moveToFirst()) {
                return
            }
            // Rows go through setFieldsInObjectStockOptions, which reads only the two columns this
            // query selects.
            results.add(setFieldsInObjectStockOptions(resultConection))
            while (resultConection.moveToNext()) {
                results.add(setFieldsInObjectStockOptions(resultConection))
            }
        }
    }

    companion object {

        fun findByDate(
            dateInitial: Date,
            dateFinal: Date,
            order: OrderByReportSellCategory?
        ): MutableList<ReportSellCategoryItem> {


            // Unlike findByDateStockOptions, this filter also keeps only sales whose status is
            // null or 2; the upper date is dateFinal after DateUtil.addToDate with 1.
            val filterLocal =
                "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" +
                        DateUtil.formaterToFilterReports(
                            DateUtil.addToDate(
                                dateFinal, 1,
                                null, null
                            )
                        ) + "' and (sales.status is null " +
                        "or sales.status = 2) "

            val query = Select(filterLocal)

            // Null, NO_ORDER and AMOUNT all sort by the number of joined sale lines in each group;
            // an order value matching none of these branches leaves orderBy empty, so rows come
            // back in no set order.
            if (order == null || order == OrderByReportSellCategory.NO_ORDER) {
                query.orderBy = "  order by  count(*) desc "
            } else if (order == OrderByReportSellCategory.AMOUNT) {
                query.orderBy = "  order by  count(*) desc "
            } else if (order == OrderByReportSellCategory.TOTAL) {
                query.orderBy = " order by  sum(totalValue-proratedDiscount) desc "
            } else if (order == OrderByReportSellCategory.PROFIT) {
                query.orderBy = " order by  (sum(totalValue-proratedDiscount) - sum(costValue*SALES_PRODUCT.amount)) desc "
            }

            DataBaseUtil.find(query)
            return query.results
        }

        fun findByDateStockOptions(
            dateInitial: Date,
            dateFinal: Date,
            categoryID: Int
        ): MutableList<ReportSellCategoryItem> {


            // The category is matched on product.category, and no sales.status condition is added.
            val filterLocal =
                "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" +
                        DateUtil.formaterToFilterReports(
                            DateUtil.addToDate(
                                dateFinal, 1,
                                null, null
                            )
                        ) + "' and  product.category = " + categoryID

            val query = SelectStockOptions(filterLocal)
            DataBaseUtil.find(query)
            return query.results
        }

        /**
         * Only name and amount are set; the other fields stay null for stock-option rows.
         */
        fun setFieldsInObjectStockOptions(c: Cursor): ReportSellCategoryItem {

            val obj = ReportSellCategoryItem()

            obj.name = if (c.isNull(0)) null else c.getString(0)
            obj.amount = if (c.isNull(1)) null else c.getInt(1)
            return obj
        }

        fun setFieldsInObject(c: Cursor): ReportSellCategoryItem {

            val obj = ReportSellCategoryItem()

            // Indexes follow the Select list, so name is read from column 0 and typeName from
            // column 5, even though typeName is declared first.
            obj.name = if (c.isNull(0)) null else c.getString(0)
            obj.amount = if (c.isNull(1)) null else c.getInt(1)
            obj.totalProfit = if (c.isNull(2)) null else c.getDouble(2)
            obj.totalCost = if (c.isNull(3)) null else c.getDouble(3)
            obj.totalSell = if (c.isNull(4)) null else c.getDouble(4)
            obj.typeName = if (c.isNull(5)) null else c.getString(5)
            obj.idCategory = if (c.isNull(6)) null else c.getInt(6)
            return obj
        }
    }
}
