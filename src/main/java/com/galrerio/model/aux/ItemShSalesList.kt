/*
 * Lists the sh_sale records of one month as client name, date, total and id, split by the
 * onlyBudget flag. listByMonth builds the year, month and onlyBudget filter, optionally sets a
 * descending date order, and runs a SelectList through DataBaseUtil.find. setFieldsLocal maps each
 * row with setFieldsInObject. The Parcelable part writes no field values.
 */
package com.galrerio.model.aux

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galrerio.R
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.application.App
import com.galrerio.util.min0
import java.util.Date

class ItemShSalesList : Parcelable {
    var name: String? = null
    var date: Date? = null
    var value: Double? = null
    var idSale: Int? = null


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemShSalesList> = Creator()

        fun listByMonth(year: Int, month: Int): List<ItemShSalesList> {
            // Delegates with orderDesc false and budget left at its default of false, so only rows
            // with onlyBudget = 0 are returned, unordered.
            return listByMonth(year, month, false)
        }

        fun listByMonth(year: Int,
                        month: Int,
                        orderDesc : Boolean,
                        budget : Boolean = false): List<ItemShSalesList> {
            var filter = "strftime('%Y', sh_sale.date)   = '$year' and "
            filter += " strftime('%m', sh_sale.date)   = '" + (if (month > 9) month else "0$month") + "'"
            // budget true keeps only rows with onlyBudget = 1. Otherwise only rows with onlyBudget
            // = 0 are kept, so both calls never return the same row.
            if(budget)
                filter += " and onlyBudget = 1 "
            else
                filter += " and onlyBudget = 0 "

            val query = SelectList(filter)
            if(orderDesc)
            {
                query.order = " order by sh_sale.date desc"
            }
            DataBaseUtil.find(query)
            return query.results
        }

        fun setFieldsInObject(c: Cursor): ItemShSalesList {
            val obj = ItemShSalesList()
            obj.name = (if (c.isNull(min0(c.getColumnIndex("nameClient")))) null else c.getString(min0(c.getColumnIndex("nameClient"))))
            // A null dateSales gives a null date. Any other string is converted by
            // DateUtil.formatSqliteToModel.
            obj.date = if (((if (c.isNull(min0(c.getColumnIndex("dateSales")))) null else c.getString(min0(c.getColumnIndex("dateSales")))) !== null)) DateUtil.formatSqliteToModel((if (c.isNull(min0(c.getColumnIndex("dateSales")))) null else c.getString(min0(c.getColumnIndex("dateSales"))))) else null
            obj.value = if ((c.isNull(min0(c.getColumnIndex("totalSales"))))) null else c.getDouble(min0(c.getColumnIndex("totalSales")))
            // The id is read by position 3, the fourth selected column sh_sale.id, because it has
            // no alias.
            obj.idSale = if (c.isNull(3)) null else c.getInt(3)
            return obj
        }
    }

    class SelectList(filterLocal: String) : Find(filterLocal) {
        var results: MutableList<ItemShSalesList> = mutableListOf()
        var order : String = ""
        override fun getFindScriptLocal(): String {
                // The aliases match the names setFieldsInObject looks up. The string resource text
                // fills in when the left join finds no client.
                var script = "select coalesce (client.name,'${App.getString(R.string.ItemSaleList_ClientDefault)}') as nameClient," //Alias FOR COLUMN NAME DATA BASE
                script += " sh_sale.date as dateSales,"
                script += " sh_sale.total as totalSales,"
                script += " sh_sale.id"
                script += " from sh_sale"
                script += " left join client on"
                script += " client.id = sh_sale.client"
                // The filter and order must each start with a space, since they are concatenated
                // with no separator.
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
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ItemShSalesList> {
        /**
         * Reads the single int that writeToParcel wrote and returns an item with all fields null.
         */
        override fun createFromParcel(parcel: Parcel): ItemShSalesList {
            parcel.readInt()
            return ItemShSalesList()
        }

        override fun newArray(i: Int): Array<ItemShSalesList?> {
            return arrayOfNulls(i)
        }
    }
}
