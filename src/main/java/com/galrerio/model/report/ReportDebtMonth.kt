/*
 * Lists the payment installments that fall in one calendar month, joined with their sale and
 * client, as ReportDebtMonth rows. listByMonth builds the month filter, hands a Select to
 * DataBaseUtil.find and returns the results that Select.setFieldsLocal filled row by row through
 * setFieldsInObject.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.Date

class ReportDebtMonth {

    var date: Date? = null
    var value: Double? = null
    var paid: Int? = null
    var clientName: String? = null
    var saleId: Int? = null
    var clientId: Int? = null
    var valueFull: Double? = null
    var valueChangeOriginal: Double? = null
    var valuePay : Double? = null

    class Select(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<ReportDebtMonth> = mutableListOf()
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return


            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

        override fun getFindScriptLocal(): String {

            // This column order is the contract with setFieldsInObject, which reads every field by
            // positions 0 to 8. Note that payment.originalValue lands in valueFull.
            var script: String = " select payment.date,payment.valuePerInstallment,payment.paid,client.name,sales.id,client.id,payment.originalValue,valueChangeOriginal,valuePay from payment  inner join sales on  sales.id = payment.sale  inner join client on "
            script += " client.id = sales.client "
            script += filterLocal
            // Sorts by the paid value first, then by due date within each paid value.
            script += " order by payment.paid,payment.date "
            return script
        }


    }


    companion object {


        fun listByMonth(year: Int, month: Int): List<ReportDebtMonth> {

            // Pads the month to two digits to match strftime('%m'): 3 becomes "03" and 11 stays
            // "11". Without the padding, no row would ever match a single-digit month.
            val months = if (month > 9) "$month" else "0$month"

            // Also keeps only sales with a null status or status 2, the same rule the debt reports
            // use.
            val filter: String = "strftime('%Y', payment.date)  " + " = '$year' and " + " strftime('%m', payment.date)  " + " = '$months' and (sales.status is null or sales.status = 2) "


            val select = Select(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun setFieldsInObject(c: Cursor): ReportDebtMonth {
            val item = ReportDebtMonth()
            item.date = DateUtil.formatSqliteToModel(if (c.isNull(0)) null else c.getString(0))
            item.value = if (c.isNull(1)) null else c.getDouble(1)
            item.paid = if (c.isNull(2)) null else c.getInt(2)
            item.clientName = if (c.isNull(3)) null else c.getString(3)
            item.saleId = if (c.isNull(4)) null else c.getInt(4)
            item.clientId = if (c.isNull(5)) null else c.getInt(5)
            item.valueFull = if (c.isNull(6)) null else c.getDouble(6)
            item.valueChangeOriginal = if (c.isNull(7)) null else c.getDouble(7)
            item.valuePay = if (c.isNull(8)) null else c.getDouble(8)

            return item
        }

    }

}
