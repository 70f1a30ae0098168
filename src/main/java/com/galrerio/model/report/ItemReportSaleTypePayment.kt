/*
 * Builds a sales-by-payment-type report over a date range in two ways: findByDate groups sales by
 * their own payment type, and findByDateFromPaymentSale groups the payment_sale rows joined to
 * each sale. Both build the same condition string and run a Find subclass through
 * DataBaseUtil.find. DataBaseUtil.find calls back setFieldsLocal, which turns each grouped row
 * into an ItemReportSaleTypePayment. The rows are then summed into a TotalReportSaleTypePayment.
 * Both queries return the same four columns, so the two row mappers read them identically.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date

class ItemReportSaleTypePayment {

    var desc : String? = null
    var value: Double? = null
    var amount: Int? = null
    var payNow: Double? = null

    companion object {
        fun findByDate( dateInitial : Date, dateFinal: Date) : ItemReportSaleTypePaymentResult {
            // The upper bound is the date addToDate returns for dateFinal and 1, not dateFinal
            // itself. Only sales whose status is null or 2 are counted.
            val filterKey = "sales.date between '${DateUtil.formaterToFilterReports(dateInitial)}' and '${DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null))}' and (sales.status is null or sales.status = 2) "

            val query = SelectSalesField(filterKey)
            DataBaseUtil.find(query)

            var totalPay = BigDecimal(0)

            var totalSale = BigDecimal(0)
            var totalChange = BigDecimal(0)

            // Sums with rounding after each step: sale adds value, pay adds payNow, and change
            // adds value minus payNow. Example: rows (value 100, payNow 60) and (50, 50) give sale
            // 150, pay 110 and change 40. A null value or payNow in any row makes the !! throw.
            query.results.forEach {
                totalSale = (totalSale.adMLSDefault(BigDecimal(it.value!!))).roundDefault()
                totalPay = (totalPay.adMLSDefault(BigDecimal(it.payNow!!))).roundDefault()
                totalChange = (totalChange.adMLSDefault(BigDecimal(it.value!!).subMLSDefault(BigDecimal(it.payNow!!)).roundDefault())).roundDefault()
            }

            val totals = TotalReportSaleTypePayment(totalPay.toDouble(),totalSale.toDouble(),totalChange.toDouble())

            return ItemReportSaleTypePaymentResult(query.results,totals)
        }

    /**
     * payNow is the literal 0 in this query, so totalPay comes out 0 and totalChange equals
     * totalSale.
     */
    fun findByDateFromPaymentSale( dateInitial : Date, dateFinal: Date) : ItemReportSaleTypePaymentResult {
            val filterKey = "sales.date between '${DateUtil.formaterToFilterReports(dateInitial)}' and '${DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null))}' and (sales.status is null or sales.status = 2) "

            val query = SelectSalesFieldFromPaymentSale(filterKey)
            DataBaseUtil.find(query)

            var totalPay = BigDecimal(0)

            var totalSale = BigDecimal(0)
            var totalChange = BigDecimal(0)

            query.results.forEach {
                totalSale = (totalSale.adMLSDefault(BigDecimal(it.value!!))).roundDefault()
                totalPay = (totalPay.adMLSDefault(BigDecimal(it.payNow!!))).roundDefault()
                totalChange = (totalChange.adMLSDefault(BigDecimal(it.value!!).subMLSDefault(BigDecimal(it.payNow!!)).roundDefault())).roundDefault()
            }

            val totals = TotalReportSaleTypePayment(totalPay.toDouble(),totalSale.toDouble(),totalChange.toDouble())

            return ItemReportSaleTypePaymentResult(query.results,totals)
        }

        /**
         * Copies columns 0 to 3 into desc, value, amount and payNow by position, keeping SQL NULL
         * as null.
         */
        fun setFieldsInObjectFromPaymentSale(c: Cursor): ItemReportSaleTypePayment {
            return ItemReportSaleTypePayment().let { invetary ->

                invetary.desc = if (c.isNull(0)) null else c.getString(0)
                invetary.value = if (c.isNull(1)) null else c.getDouble(1)
                invetary.amount = if (c.isNull(2)) null else c.getInt(2)
                invetary.payNow = if (c.isNull(3)) null else c.getDouble(3)

                invetary
            }
        }

        fun setFieldsInObject(c: Cursor): ItemReportSaleTypePayment {
            return ItemReportSaleTypePayment().let { invetary ->

                invetary.desc = if (c.isNull(0)) null else c.getString(0)
                invetary.value = if (c.isNull(1)) null else c.getDouble(1)
                invetary.amount = if (c.isNull(2)) null else c.getInt(2)
                invetary.payNow = if (c.isNull(3)) null else c.getDouble(3)

                invetary
            }
        }
    }

    class SelectSalesField(filterLocal: String): Find(filterLocal) {

        var results = mutableListOf<ItemReportSaleTypePayment>()

        override fun getFindScriptLocal(): String {

            // Returns one row per payment type description, holding the sum of sale totals, the
            // number of sales and the sum of paid amounts.
            var filter = " select type_payment.desc,sum(sales.total),count(*),sum(sales.paynow) from sales "
            filter += " inner join type_payment on "
            filter += " type_payment.id = sales.payment "

            filter += filterLocal
            filter += " group by type_payment.desc "
            filter += " order by type_payment.desc "




            return filter
        }

        /**
         * Leaves results empty when the cursor is null or has no rows.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection?.let {c->
                if (c.moveToFirst()) {
                    do {
                        results.add(setFieldsInObject(c))
                    }while (c.moveToNext())
                }
            }
        }
    }

    class SelectSalesFieldFromPaymentSale(filterLocal: String): Find(filterLocal) {

        var results = mutableListOf<ItemReportSaleTypePayment>()

        override fun getFindScriptLocal(): String {

            // A sale paid with several payment types counts toward each type's group, and count(*)
            // counts payment_sale rows rather than sales.
            var filter = " " +
                    " select type_payment.desc,sum(payment_sale.value),count(*),0 from sales " +
                    "inner join payment_sale on " +
                    "  sales.id = payment_sale.sale " +
                    "inner join type_payment on " +
                    " type_payment.id = payment_sale.payment  "

            filter += filterLocal
            filter += " group by type_payment.desc "
            filter += " order by type_payment.desc "




            return filter
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection?.let {c->
                if (c.moveToFirst()) {
                    do {
                        results.add(setFieldsInObjectFromPaymentSale(c))
                    }while (c.moveToNext())
                }
            }
        }
    }
}
