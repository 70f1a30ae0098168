/*
 * Builds a stock balance report with one row per product type and category pair, plus totals and
 * averages repeated on every row. SelectFields runs a grouped SQL aggregate over active,
 * non-deleted, non-service products with positive stored amounts, and setFieldsInObject maps each
 * row by column position. list() then makes three passes over those rows: it sums stock, cost,
 * sale and wholesale figures into grand totals, copies them into each row, and averages the
 * per-row profit values over the number of rows. The per-row fields come from SQL, while every
 * total and average field is filled only by list().
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal

class ItemBalance {

    var typeDesc: String? = null
    var categDesc: String? = null
    var profitPercentCateg: Double? = null
    var profitValueCateg: Double? = null
    var estoqCateg: Int? = null
    var costCateg: Double? = null
    var valueTotalCateg: Double? = null
    var profitTotalCateg: Double? = null
    var wholeSaleValueTotalCateg: Double? = null
    var wholeSaleProfitTotalCateg: Double? = null
    var totalCost: Double? = null
    var totalProducts: Double? = null
    var totalProfit: Double? = null
    var totalValueWholeSale: Double? = null
    var totalProfitWholeSale: Double? = null
    var totalStock: Int? = null
    var averageProfitSale: BigDecimal = BigDecimal(0)
    var averagePercentProfitSale: BigDecimal = BigDecimal(0)
    var averageWholeSaleProfit: BigDecimal = BigDecimal(0)
    var averagePercentWholeSaleProfit: BigDecimal = BigDecimal(0)

    var profitWholeSalePercentCateg: Double? = null
    var profitWholeSaleValueCateg: Double? = null

    companion object {

        /**
         * Loads the rows first, and each later pass reads only results, so an empty result returns
         * an empty list.
         */
        fun list(): List<ItemBalance> {

            SelectFields(null).run {

                DataBaseUtil.find(this)

                var totalStockTemp = 0
                var totalCostTemp = 0.0
                var totalProductsTemp = 0.0
                var totalProfitTmp = 0.0

                var totalValueWholeSale = 0.0
                var totalProfitWholeSale = 0.0

                // A null field counts as 0 here; e.g. rows with stock 5 and 3 both end up with
                // totalStock 8.
                results.forEach { row ->
                    totalStockTemp += row.estoqCateg ?: 0
                    totalCostTemp += row.costCateg ?: 0.0
                    totalProductsTemp += row.valueTotalCateg ?: 0.0
                    totalProfitTmp += row.profitTotalCateg ?: 0.0
                    totalValueWholeSale += row.wholeSaleValueTotalCateg ?: 0.0
                    totalProfitWholeSale += row.wholeSaleProfitTotalCateg ?: 0.0
                }

                // Copy the grand totals into every row.
                results.forEach { row ->
                    row.totalProducts = totalProductsTemp
                    row.totalCost = totalCostTemp
                    row.totalProfit = totalProfitTmp
                    row.totalStock = totalStockTemp
                    row.totalValueWholeSale = totalValueWholeSale
                    row.totalProfitWholeSale = totalProfitWholeSale
                }

                val count = BigDecimal(results.size)

                var totalPercent = BigDecimal(0)
                var totalProfit = BigDecimal(0)

                var totalValueWholeSaleLocal = BigDecimal(0)
                var totalProfitWholeSaleLocal = BigDecimal(0)

                // Sums the per-row weighted averages from the query and rounds after each
                // addition. The averages below are therefore plain means over categories, not
                // weighted by stock; e.g. categories at 10% and 30% average 20% whatever their
                // amounts.
                results.forEach { row ->
                    totalPercent = totalPercent.adMLSDefault(BigDecimal(row.profitPercentCateg ?: 0.0)).roundDefault()
                    totalProfit = totalProfit.adMLSDefault(BigDecimal(row.profitValueCateg ?: 0.0)).roundDefault()

                    totalValueWholeSaleLocal = totalValueWholeSaleLocal.adMLSDefault(BigDecimal(row.profitWholeSalePercentCateg ?: 0.0)).roundDefault()
                    totalProfitWholeSaleLocal = totalProfitWholeSaleLocal.adMLSDefault(BigDecimal(row.profitWholeSaleValueCateg ?: 0.0)).roundDefault()
                }

                var averageProfitSale = BigDecimal(0)
                var averagePercentProfitSale = BigDecimal(0)

                var averagePercentWholeSalePercentLocal = BigDecimal(0)
                var averagePercentWholeSaleProfitLocal = BigDecimal(0)

                // count is the row count, so this skips division only when there are no rows, and
                // all four averages then stay 0.
                if (count.toDouble() > 0.0000001) {
                    averageProfitSale = totalProfit.divMLSDefault(count).roundDefault()
                    averagePercentProfitSale = totalPercent.divMLSDefault(count).roundDefault()

                    // averageWholeSaleProfit receives the mean of the wholesale profit money
                    // column, and averagePercentWholeSaleProfit receives the mean of the wholesale
                    // percent column. Go by these sources, not by the local variable names.
                    averagePercentWholeSalePercentLocal = totalProfitWholeSaleLocal.divMLSDefault(count).roundDefault()
                    averagePercentWholeSaleProfitLocal = totalValueWholeSaleLocal.divMLSDefault(count).roundDefault()
                }

                results.forEach { row ->
                    row.averageProfitSale = averageProfitSale
                    row.averagePercentProfitSale = averagePercentProfitSale
                    row.averageWholeSaleProfit = averagePercentWholeSalePercentLocal
                    row.averagePercentWholeSaleProfit = averagePercentWholeSaleProfitLocal
                }
                return results
            }
        }

        /**
         * Reads by position, so this order must match the select list in SelectFields: 0 type, 1
         * category, 2 and 3 weighted profit percent and money, 4 cost total, 5 sale total, 6
         * profit total, 7 stock, 8 and 9 wholesale total and profit, 10 and 11 weighted wholesale
         * percent and money.
         */
        fun setFieldsInObject(c: Cursor): ItemBalance {

            val item = ItemBalance()

            item.typeDesc = c.getString(0)
            item.categDesc = c.getString(1)
            item.profitPercentCateg = c.getDouble(2)
            item.profitValueCateg = c.getDouble(3)
            item.costCateg = c.getDouble(4)
            item.valueTotalCateg = c.getDouble(5)
            item.profitTotalCateg = c.getDouble(6)
            item.estoqCateg = c.getInt(7)
            item.wholeSaleValueTotalCateg = c.getDouble(8)
            item.wholeSaleProfitTotalCateg = c.getDouble(9)
            item.profitWholeSalePercentCateg = c.getDouble(10)
            item.profitWholeSaleValueCateg = c.getDouble(11)
            return item
        }
    }

    class SelectFields(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<ItemBalance> = mutableListOf()
        /**
         * Each weighted column divides an amount-weighted sum by the group's total amount, and the
         * where clause keeps every amount above 0, so each divisor is positive. For example,
         * amounts 2 and 3 at 10% and 20% give (20 + 60) / 5 = 16. When profit and cost are both 0,
         * the percent counts as 100 and the profit money as the sale or wholesale price. Storage
         * rows must match both the product and one of its category values.
         */
        override fun getFindScriptLocal(): String = " select " + "TYPE_PRODUCT.desc,category.desc," +
                    "sum((" +
                    " CASE WHEN product.profitPercent = 0 and product.cost = 0 " +
                    "  THEN 100 ELSE product.profitPercent " +
                    "END)*PRODUCT_STORAGE.amount)/sum(PRODUCT_STORAGE.amount)," +
                    "sum((" +
                    " CASE WHEN product.profitMoney = 0 and product.cost = 0 " +
                    "  THEN product.sale ELSE product.profitMoney " +
                    "END)*PRODUCT_STORAGE.amount)/sum(PRODUCT_STORAGE.amount), " +
                    "sum(product.cost * PRODUCT_STORAGE.amount) ," +
                    "sum(product.sale * PRODUCT_STORAGE.amount), " +
                    "sum((" +
                    " CASE WHEN product.profitMoney = 0 and product.cost = 0 " +
                    "  THEN product.sale ELSE product.profitMoney " +
                    "END) * PRODUCT_STORAGE.amount)," +
                    "sum(PRODUCT_STORAGE.amount)," +
                    "sum(product.wholeSale * PRODUCT_STORAGE.amount)," +
                    "sum((" +
                    " CASE WHEN product.wholeProfitMoney = 0 and product.cost = 0 " +
                    "  THEN product.wholeSale ELSE product.wholeProfitMoney " +
                    "END) * PRODUCT_STORAGE.amount)," +
                    "sum((" +
                    " CASE WHEN product.wholeProfitPercent = 0 and product.cost = 0 " +
                    "  THEN 100 ELSE product.wholeProfitPercent " +
                    "END)*PRODUCT_STORAGE.amount)/sum(PRODUCT_STORAGE.amount)," +
                    "sum((" +
                    " CASE WHEN product.wholeProfitMoney = 0 and product.cost = 0 " +
                    "  THEN product.wholeSale ELSE product.wholeProfitMoney " +
                    "END)*PRODUCT_STORAGE.amount)/sum(PRODUCT_STORAGE.amount)" +
                    " from TYPE_PRODUCT  " +
                    "inner join  category on " +
                    "   category.type = TYPE_PRODUCT.id " +
                    "inner join product on " +
                    "   category.id = product.category" +
                    "  inner join category_value on category_value.category = product.category" +
                    " inner join PRODUCT_STORAGE on " +
                    "   PRODUCT_STORAGE.product = product.id and category_value.ID = product_Storage.categoryValue" +
                    " where " +
                    " PRODUCT_STORAGE.amount > 0 and product.active = 1  " +
                    " and (product.deleted = 0 or product.deleted is null) " +
                    " and (TYPE_PRODUCT.isService is null or  TYPE_PRODUCT.isService = 0) " +
                    " group by TYPE_PRODUCT.desc,category.desc"

        /**
         * Leaves results empty when there is no cursor or no row; otherwise it adds one
         * ItemBalance per grouped row, in cursor order.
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

}
