/*
 * Loads per-client debt figures from the local sales database into ReportDebtItem objects. Each
 * nested select class supplies an SQL script through getFindScriptLocal and turns the returned
 * Cursor into its results list in setFieldsLocal. The companion functions build one of them, hand
 * it to DataBaseUtil.find and read results afterwards, so results are only filled once find has
 * run. Select and SelectByClient rows go through setFieldsInObject, and SelectDelayed rows go
 * through setFieldsInObjectWithDate, which also fills date.
 */
package com.galrerio.model.report

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import java.util.Date

class ReportDebtItem : Parcelable {
    var id: Int? = null
    var name: String? = null
    /**
     * Holds the summed unpaid remainder (total minus payNow) for Select and SelectByClient rows,
     * but a single installment value for SelectDelayed rows.
     */
    var totalDebt: Double? = null
    var date: Date? = null // do campo paydate

    class Select(filterLocal: String?) : Find(filterLocal) {

        /**
         * Filled by setFieldsLocal. A null cursor or an empty result leaves it empty. Rows are
         * appended, so running the same instance twice accumulates both result sets.
         */
        var results: MutableList<ReportDebtItem> = mutableListOf()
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

            // Returns one row per client, with column 0 as the id and column 2 as the summed
            // remainder. setFieldsInObject reads those two by position, so this column order must
            // stay.
            var script: String = " select client.id as id,client.name as name, sum(sales.total - sales.payNow ) as conta from client  inner join sales on  sales.client = client.id  where "

            // Counts only sales with a null status or status 2 that still have an unpaid
            // remainder. For example, a client with sales of 100 paid 40 and 50 paid 50 gets a
            // debt of 60, because the second sale is dropped here.
            script += " (sales.status is null or sales.status = 2) and sales.total <> sales.payNow "

            script += " group by "
            script += " client.id,client.name "
            // Lists the largest debtor first.
            script += " order by   sum(sales.total - sales.payNow ) desc "
            return script

        }


    }

    class SelectDelayed(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<ReportDebtItem> = mutableListOf()
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return


            do {
                results.add(setFieldsInObjectWithDate(resultConection))
            } while (resultConection.moveToNext())
        }

        override fun getFindScriptLocal(): String {

            // Not grouped, so it returns one row per payment. A client with several overdue
            // installments appears once per installment, each row carrying that installment's
            // value and due date.
            var script: String = " select client.id,client.name as name ,payment.valuePerInstallment as installment,payment.date as paydate from client  inner join sales on  sales.client = client.id  inner join  payment on "
            script += " payment.sale = sales.id "
            script += " where "
            script += " (sales.status is null or sales.status = 2) and sales.total <> sales.payNow "
            // Keeps only installments whose due date is strictly before today at hour zero, so
            // installments dated today are not counted as delayed.
            script += " and payment.date < '" + DateUtil.formatDateToSqlLite(DateUtil.setHourZero(Date())) + "'"
            script += " and paid = 0 "

            return script

        }


    }

    class SelectByClient(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<ReportDebtItem> = mutableListOf()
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

            // Has the same column shape as Select, so setFieldsInObject can map it by position.
            // The row conditions come from filterLocal, which findByCLient fills.
            var script: String = " select client.id,client.name, sum(sales.total - sales.payNow ) from client  inner join sales on  sales.client = client.id "

            script = script + filterLocal

            script += " group by "
            script += " client.id,client.name "
            script += " order by   sum(sales.total - sales.payNow ) desc "
            return script

        }


    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ReportDebtItem> {
        override fun createFromParcel(parcel: Parcel): ReportDebtItem {
            parcel.readInt()
            return ReportDebtItem()
        }

        override fun newArray(size: Int): Array<ReportDebtItem?> {
            return arrayOfNulls(size)
        }
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReportDebtItem> = Creator()

        fun find(): List<ReportDebtItem> {

            val select = Select(null)
            DataBaseUtil.find(select)
            return select.results
        }


        fun findDelayed(): List<ReportDebtItem> {

            val select = SelectDelayed(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findByCLient(client: Int): ReportDebtItem? {

            // Applies the same status and unpaid conditions as Select, narrowed to one client.
            // Only the first row is returned, and null is returned when the client has no unpaid
            // sale.
            val script: String = " (sales.status is null or sales.status = 2) and  sales.total <> sales.payNow and sales.client = $client"
            val select = SelectByClient(script)
            DataBaseUtil.find(select)
            if (select.results.size > 0) {
                return select.results[0]
            }
            return null
        }

        /**
         * Reads id and totalDebt by positions 0 and 2 but name by column name. Any query mapped
         * here therefore needs the id first and the debt sum third.
         */
        fun setFieldsInObject(c: Cursor): ReportDebtItem {
            val item = ReportDebtItem()
            item.id = if (c.isNull(0)) null else c.getInt(0)
            item.name = if (c.isNull(c.getColumnIndex("name").min0())) null else c.getString(c.getColumnIndex("name").min0())
            item.totalDebt = if (c.isNull(2)) null else c.getDouble(2)

            return item
        }

        /**
         * Reads id by position and the other fields by the SelectDelayed aliases name, installment
         * and paydate. date stays null when paydate is null, and otherwise it is converted by
         * DateUtil.formatSqliteToModel.
         */
        fun setFieldsInObjectWithDate(c: Cursor): ReportDebtItem {
            val item = ReportDebtItem()
            item.id = if (c.isNull(0)) null else c.getInt(0)
            item.name = if (c.isNull(c.getColumnIndex("name").min0())) null else c.getString(c.getColumnIndex("name").min0())
            item.totalDebt = if (c.isNull(c.getColumnIndex("installment").min0())) null else c.getDouble(c.getColumnIndex("installment").min0())

            if ((if (c.isNull(c.getColumnIndex("paydate").min0())) null else c.getString(c.getColumnIndex("paydate").min0())) != null)
                item.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("paydate").min0())) null else c.getString(c.getColumnIndex("paydate").min0()))

            return item
        }

    }

}
