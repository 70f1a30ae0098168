/*
 * Builds a ranking of clients by their sales within a date range. findByDate composes a filter on
 * sale date and status, sets the ordering and row limit on a SelectList, hands it to
 * DataBaseUtil.find, and returns the rows that setFieldsLocal collected through setFieldsInObject.
 * The parcelable part carries no field data, so a parcelled item comes back empty.
 */
package com.galrerio.model.report

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.database.Find
import com.galrerio.enums.BestClientListEnum
import com.galrerio.enums.OrderBYReportEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import java.util.ArrayList
import java.util.Date

class ReportBestBuysItem() : Parcelable {
    var name:String? = null
    var amount : Int? = null
    var total : Double? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // only a presence marker is parcelled, the fields are not
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * getFindScriptLocal reads orderBy and limit, so findByDate sets both before calling
     * DataBaseUtil.find.
     */
    class SelectList(filterLocal : String) : Find(filterLocal) {
        var results: MutableList<ReportBestBuysItem> = ArrayList()
        var orderBy = ""
        var limit : BestClientListEnum? = null

        override fun getFindScriptLocal(): String {
            var sql = " select client.name,sum(total),count(*)  from sales  inner join client on  sales.client = client.id " + filterLocal
            sql += " group by client.name "
            sql += orderBy
            // If no limit choice is given, or the chosen one has a null sqlCommand, at most 15
            // rows are returned.
            sql += limit?.sqlCommand?: " LIMIT 15 "

            return sql
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }

            // An empty result leaves results empty, and otherwise each row, starting at the first,
            // becomes one item.
            if (!resultConection.moveToFirst()) {
                return
            }

            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class Creator : Parcelable.Creator<ReportBestBuysItem> {
        override fun createFromParcel(parcel: Parcel): ReportBestBuysItem {
            // Consumes the marker int written by writeToParcel so the parcel position advances
            // past this item.
            parcel.readInt()
            return ReportBestBuysItem()
        }

        override fun newArray(size: Int): Array<ReportBestBuysItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**
         * search sales by date
         */
        fun findByDate(dateInitial: Date, dateFinal: Date,order : OrderBYReportEnum?,list : BestClientListEnum?): MutableList<ReportBestBuysItem> {
            // Only sales whose status is null or 2 are counted, and the upper bound is dateFinal
            // passed through DateUtil.addToDate with 1 rather than dateFinal itself.
            val filter = "sales.date between '" + DateUtil.formaterToFilterReports(dateInitial) + "' and '" +
                    DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null)) +"' and (sales.status is null or sales.status = 2) "
            val find = SelectList(filter)

            // A null order or NO_ORDER falls back to count first and then sum, the same as AMOUNT,
            // while TOTAL_PRICE ranks by sum first. Any other value leaves orderBy empty.
            if (order!=null&&order?.idEnum!=OrderBYReportEnum.NO_ORDER.idEnum){
                if (order == OrderBYReportEnum.AMOUNT){
                    find.orderBy = "  order by  count(*) desc,sum(total) desc "
                }
                if (order == OrderBYReportEnum.TOTAL_PRICE){
                    find.orderBy = "  order by  sum(total) desc, count(*) desc "
                }
            }
            else{
                find.orderBy = "  order by  count(*) desc,sum(total) desc "
            }

            find.limit = list

            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * set fields
         */
        fun setFieldsInObject(c: Cursor): ReportBestBuysItem {
            val obj = ReportBestBuysItem()
            // Columns follow the select order, with 0 as client.name, 1 as sum(total) and 2 as
            // count(*), so amount reads index 2 and total reads index 1.
            obj.name = if (c.isNull(0)) null else c.getString(0)
            obj.amount = if (c.isNull(2)) null else c.getInt(2)
            obj.total = if (c.isNull(1)) null else c.getDouble(1)
            return obj
        }

    }

}
