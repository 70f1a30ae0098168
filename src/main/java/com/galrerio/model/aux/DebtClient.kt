/*
 * Sums a client's sales into one DebtClient holding total purchased, outstanding debt and amount
 * paid, each as formatted money text. listByClient hands a Select to DataBaseUtil.find and then
 * reads its result field, which only setFieldsLocal assigns, through setFieldsInObject.
 */
package com.galrerio.model.aux

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil

class DebtClient {
    var totalPuchase: String? = null
    var debt: String? = null
    var totalPay: String? = null
    companion object {
        fun listByClient(idClient: Int) :DebtClient{
            // Sales with a null status or status 2 are counted. The leading space is needed
            // because getFindScriptLocal appends the filter directly after "from sales".
            val filter = " client = $idClient and (sales.status is null or sales.status = 2) "
            val query = Select(filter)
            DataBaseUtil.find(query)
            // An aggregate select with no group by returns one row even when no sale matches, so
            // result is normally set; the !! throws if the cursor was null or empty.
            return  query.result!!
        }

        fun setFieldsInObject(c: Cursor): DebtClient {
            val obj = DebtClient()
            var index = 0
            obj.totalPuchase = FormatterUtil.formaterToMoneyWithSign(c.getDouble(index))
            index += 1
            obj.debt = FormatterUtil.formaterToMoneyWithSign(c.getDouble(index))
            index += 1
            obj.totalPay = FormatterUtil.formaterToMoneyWithSign(c.getDouble(index))
            return obj
        }
    }
    class Select(filterLocal: String) : Find(filterLocal){
        var result: DebtClient? = null
        override fun getFindScriptLocal(): String {
                // Debt is computed in SQL. For example, Totals of 100 and 50 with payNow of 30 and
                // 50 give 150, 70 and 80 for the three columns, in the order setFieldsInObject
                // reads them.
                return " select sum(Total), sum(Total) - sum(payNow) ,sum(payNow)  from sales $filterLocal"
            }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
