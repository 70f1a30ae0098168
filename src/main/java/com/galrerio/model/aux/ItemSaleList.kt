/*
 * Lists the sales of one calendar month as client name, date, total and sale id. Each listByMonth
 * builds a filter on the year and month of sales.date, with optional status, user and
 * descending-date order, then passes a SelectList to DataBaseUtil.find. setFieldsLocal turns each
 * row into an item through setFieldsInObject. The Parcelable part writes no field values.
 */
package com.galrerio.model.aux

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.R
import com.galrerio.database.Find
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import com.galrerio.util.min0
import java.util.Date

class ItemSaleList : Parcelable {
    var name: String? = null
    var date: Date? = null
    var value: Double? = null
    var idSale: Int? = null


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemSaleList> = Creator()

        /**
         * This overload adds no status filter and no ordering.
         */
        fun listByMonth(year: Int, month: Int): List<ItemSaleList> {
            var filter = "strftime('%Y', sales.date)   = '$year' and "
            // strftime '%m' returns two digits, so months below 10 are zero-padded: month 3
            // becomes '03', while 11 stays '11'.
            filter += " strftime('%m', sales.date)   = '" + (if (month > 9) month else "0$month") + "'"
            val query = SelectList(filter)
            DataBaseUtil.find(query)
            return query.results
        }

        fun listByMonth(year: Int, month: Int, status: StatusSaleEnum?): List<ItemSaleList> {
            return listByMonth(year, month, status, false, null)
        }

        /**
         * An idSeqUser of null leaves the user unfiltered. orderDesc true sorts by sales.date
         * newest first; otherwise no order clause is added.
         */
        fun listByMonth(year: Int, month: Int, status: StatusSaleEnum?, orderDesc : Boolean, idSeqUser: Int?): List<ItemSaleList> {
            var filter = "strftime('%Y', sales.date)   = '" + year + "' and "
            filter += " strftime('%m', sales.date)   = '" + (if (month > 9) month.toString() else "0$month") + "'"
            // A null status and CLOSED both select rows whose status is 2 or null. Any other
            // status matches its idEnum exactly.
            if (status != null && status !== StatusSaleEnum.CLOSED) {
                filter += " and status = " + status.idEnum
            } else {
                filter += " and (status = 2 or status is null )"
            }
            if (idSeqUser != null) {
                filter += " and idSeqUser = $idSeqUser"
            }
            val query = SelectList(filter)
            if(orderDesc)
            {
                query.order = " order by sales.date desc"
            }
            DataBaseUtil.find(query)
            return query.results
        }

        fun setFieldsInObject(c: Cursor): ItemSaleList {
            val obj = ItemSaleList()
            // Name, date and total are found by the aliases set in getFindScriptLocal. A null date
            // string yields a null date; any other value is converted by
            // DateUtil.formatSqliteToModel.
            obj.name = (if (c.isNull(min0(c.getColumnIndex("nameClient")))) null else c.getString(min0(c.getColumnIndex("nameClient"))))
            obj.date = if (((if (c.isNull(min0(c.getColumnIndex("dateSales")))) null else c.getString(min0(c.getColumnIndex("dateSales")))) !== null)) DateUtil.formatSqliteToModel((if (c.isNull(min0(c.getColumnIndex("dateSales")))) null else c.getString(min0(c.getColumnIndex("dateSales"))))) else null
            obj.value = if ((c.isNull(min0(c.getColumnIndex("totalSales"))))) null else c.getDouble(min0(c.getColumnIndex("totalSales")))
            // The sale id has no alias, so it is read by position 3, which is the fourth selected
            // column, sales.id.
            obj.idSale = if (c.isNull(3)) null else c.getInt(3)
            return obj
        }
    }

    class SelectList(filterLocal: String) : Find(filterLocal) {
        var results: MutableList<ItemSaleList> = mutableListOf()
        var order : String = ""
        override fun getFindScriptLocal(): String {
                // A left join keeps sales without a client, and coalesce then puts the string
                // resource text in place of the missing name.
                var script = "select coalesce (client.name,'${App.getString(R.string.ItemSaleList_ClientDefault)}') as nameClient," //Alias FOR COLUMN NAME DATA BASE
                script += " sales.date as dateSales,"
                script += " sales.total as totalSales,"
                script += " sales.id"
                script += " from sales"
                script += " left join client on"
                script += " client.id = sales.client"
                // The filter and order are appended with no separator, so each must begin with a
                // space. The order is empty unless listByMonth set it.
                script += "$filterLocal"
                script += "$order"
                return script
            }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a constant int is written. createFromParcel reads it back and returns a new
        // ItemSaleList with every field null.
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ItemSaleList> {
        override fun createFromParcel(parcel: Parcel): ItemSaleList {
            parcel.readInt()
            return ItemSaleList()
        }

        override fun newArray(i: Int): Array<ItemSaleList?> {
            return arrayOfNulls(i)
        }
    }
}
