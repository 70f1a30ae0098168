/*
 * Builds a sales balance report for a date range from the local database. The companion find runs
 * Select, which folds the rows of sales joined with their products and clients into one
 * ReportBalanceSaleItem holding per-sale entries, grouped product amounts and running totals. It
 * then runs SelectExpenses for the summed expense price and derives totalProfit from these totals
 * and the flags. Each query object is passed to DataBaseUtil.find before its result field is read.
 */
package com.galrerio.model.report

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.R
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import java.util.Date

class ReportBalanceSaleItem() : Parcelable {

    var totalProduct: Int? = null

    var totalCost: Double? = null

    var totalDiscount: Double? = null

    var totalExpenses: Double? = null

    var totalSale: Double? = null

    var totalProfit: Double? = null

    var totalAdditions: Double? = null

    var products = mutableListOf<ReportBalanceSaleItemProduct>()

    var sales = mutableListOf<ReportBalanceSaleItemSale>()

    /**
     * result stays null when the query returns no rows.
     */
    class Select(filterLocal: String?) : Find(filterLocal) {

        var result: ReportBalanceSaleItem? = null

        override fun getFindScriptLocal(): String {

            // Column order fixes the cursor indexes: 0 line cost, 1 description, 2 code, 3 client
            // name or localized default, 4 sale total, 5 date, 6 amount, 7 line discount, 8 sale
            // discount, 9 sale id, 10 addition, 11 originalID, 12 product id.
            var command = " select (sales_product.costValue * sales_product.amount),product.description,product.code,coalesce (client.name,'"+App.getString(R.string.ReportBalanceSaleItem_ClientDefault)+"'),sales.total,sales.date,sales_product.amount,sales_product.discountValue,sales.discountValue,sales.id,sales.addition,sales.originalID,product.id from sales"

            command += " inner join sales_product on "
            command += " sales_product.sale = sales.id "

            command += " inner join product on "
            command += " sales_product.product = product.id "

            command += " left join client on "
            command += " sales.client = client.id "

            command += filterLocal

            // Keeps each sale's rows adjacent, which the change check on column 9 relies on.
            command += " order by sales.ID "

            return command

        }

        override fun setFieldsLocal(c: Cursor?) {
            c?.let {

                if (!it.moveToFirst())
                    return

                // Id of the sale last counted; starting at 0, the first row opens a new sale
                // unless its id is 0.
                var SaleAux = 0

                result = ReportBalanceSaleItem().apply {
                    totalProduct = 0
                    totalCost = 0.0
                    totalDiscount = 0.0
                    totalExpenses = 0.0
                    totalSale = 0.0
                    totalProfit = 0.0
                    totalAdditions = 0.0
                }

                do {

                    // Sale-level values are added once per sale: of three rows for one sale, only
                    // the first adds total, discount and addition and creates the entry.
                    if (SaleAux != (if (it.isNull(9)) null else it.getInt(9))) {


                        SaleAux = (if (it.isNull(9)) null else it.getInt(9)) ?: 0

                        result!!.totalDiscount = result!!.totalDiscount!! + ((if (it.isNull(8)) null else it.getDouble(8)) ?: 0.0)

                        result!!.totalSale = result!!.totalSale!! + ((if (it.isNull(4)) null else it.getDouble(4)) ?: 0.0)
                        result!!.totalSale = result!!.totalSale!! + ((if (it.isNull(8)) null else it.getDouble(8)) ?: 0.0)

                        // Shows originalID when set and positive, otherwise the sale id; a null
                        // converted date becomes the current time.
                        result!!.sales.add(ReportBalanceSaleItemSale(DateUtil.formatSqliteToModel(if (it.isNull(5)) null else it.getString(5))
                                ?: Date(), if (it.isNull(4)) null else it.getDouble(4),
                                if (it.isNull(3)) null else it.getString(3),
                                if (!it.isNull(11) && it.getInt(11) > 0) it.getString(11) else SaleAux.toString()))

                        result!!.totalAdditions = result!!.totalAdditions!! + ((if (it.isNull(10)) null else it.getDouble(10)) ?: 0.0)

                    }

                    result!!.totalProduct = result!!.totalProduct!! + ((if (it.isNull(6)) null else it.getInt(6)) ?: 0)

                    result!!.totalCost = result!!.totalCost!! + ((if (it.isNull(0)) null else it.getDouble(0)) ?: 0.0)

                    result!!.totalDiscount = result!!.totalDiscount!! + ((if (it.isNull(7)) null else it.getDouble(7)) ?: 0.0)

                    result!!.totalSale = result!!.totalSale!! + ((if (it.isNull(7)) null else it.getDouble(7)) ?: 0.0)

                    //Agrupar produtos
                    var idx = 0
                    // Looks for a product with the same code and name; a match adds to its amount
                    // and breaks, leaving idx below the size.
                    for (p in result!!.products) {
                        if (p.code == (if (it.isNull(2)) null else it.getString(2))
                                && p.name == (if (it.isNull(1)) null else it.getString(1))) {
                            result!!.products[idx].amount = (result!!.products[idx].amount
                                    ?: 0) + ((if (it.isNull(6)) null else it.getInt(6)) ?: 0)
                            break
                        }
                        idx++
                    }
                    // idx equals the size only when nothing matched, so a new entry starts with
                    // this row's product id.
                    if (idx == result!!.products.size) {
                        result!!.products.add(ReportBalanceSaleItemProduct(if (it
                                        .isNull(6)) null else it.getInt(6),
                                if (it.isNull(1)) null else it.getString(1),
                                if (it.isNull(2)) null else it.getString(2),
                                if (it.isNull(12)) null else it.getInt(12)))
                    }

                } while (it.moveToNext())

            }
        }
    }

    /**
     * coalesce makes the sum 0 rather than null when no expense matches.
     */
    class SelectExpenses(filterLocal: String?) : Find(filterLocal) {

        var results: Double? = null

        override fun getFindScriptLocal(): String {
            return " select coalesce(sum(price),0) from Expense $filterLocal"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {

            resultConection?.let {

                if (!it.moveToFirst())
                    return

                do {
                    results = ReportBalanceSaleItem.setFieldsInObject(it)
                } while (it.moveToNext())

            }

        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportBalanceSaleItem> {
            override fun createFromParcel(parcel: Parcel): ReportBalanceSaleItem? {
                parcel.readInt()
                return ReportBalanceSaleItem()
            }

            override fun newArray(size: Int): Array<ReportBalanceSaleItem?> {
                return arrayOfNulls(size)
            }
        }

        fun find(dateInitial: Date, dateFinal: Date, includeExpense: Boolean, includeCost: Boolean,
                 includeAdditionsProfit: Boolean, includeAdditionsExpense: Boolean, onlyCalculateProfit: Boolean): ReportBalanceSaleItem {

            // The end bound is dateFinal moved forward by addToDate with 1.
            val dateInitialString = DateUtil.formaterToFilterReports(dateInitial)
            val dateFinalString = DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal,1,null,null))

            val filter = "sales.date between '${dateInitialString}' and '${dateFinalString}' and (sales.status is null or sales.status = 2) "

            var saveSearch = Select(filter)
            DataBaseUtil.find(saveSearch)
            // With no matching sales, an all-zero report keeps the arithmetic below free of null
            // totals.
            var result = saveSearch.result ?: ReportBalanceSaleItem().apply {
                totalProduct = 0
                totalCost = 0.toDouble()
                totalDiscount = 0.toDouble()
                totalExpenses = 0.toDouble()
                totalSale = 0.toDouble()
                totalProfit = 0.toDouble()
                totalAdditions = 0.toDouble()
            }

            // Example: sale 100, discount 10, additions 5 gives 85; includeExpense with expenses
            // 20 gives 65; includeCost with cost 30 gives 35; includeAdditionsProfit gives 40.
            result!!.totalProfit = result!!.totalSale!! - result!!.totalDiscount!!

            result!!.totalProfit = result!!.totalProfit!! - result!!.totalAdditions!!

            var filterExpense = "expense.date between '${dateInitialString}' and '${dateFinalString}'"

            // Only expenses flagged isCalculateProfit = 1 are summed.
            if (onlyCalculateProfit)
                filterExpense += " and isCalculateProfit = 1"

            var saveSearchExpense: SelectExpenses = SelectExpenses(filterExpense)
            DataBaseUtil.find(saveSearchExpense)

            // Filled regardless of includeExpense, which only decides whether it lowers profit.
            result.totalExpenses = saveSearchExpense.results

            if (includeExpense)
                result!!.totalProfit = result!!.totalProfit!! - result!!.totalExpenses!!

            if (includeCost)
                result!!.totalProfit = result!!.totalProfit!! - result!!.totalCost!!

            if (includeAdditionsProfit)
                result!!.totalProfit = result!!.totalProfit!! + result!!.totalAdditions!!
            return result
        }

        fun setFieldsInObject(c: Cursor): Double {
            return c.getDouble(0)
        }

    }

}
