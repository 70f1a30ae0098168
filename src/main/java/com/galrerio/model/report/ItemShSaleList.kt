/*
 * Lists the sh_sale records of one calendar month, giving the client name, date, total and id of
 * each. listByMonth builds a strftime filter on year, month and the onlyBudget flag, and can set a
 * descending order. It then runs the SelectList through DataBaseUtil.find and returns its results.
 * setFieldsInObject turns each cursor row into an ItemShSaleList. The Parcelable part writes and
 * reads only a single marker int, so an instance read back from a parcel has every field null.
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
import com.galrerio.util.min0
import java.util.Date

class ItemShSaleList () : Parcelable {

    var name: String? = null
    var date: Date? = null
    var value: Double? = null
    var idSale: Int? = null

    /**
     * Buscar
     */
    class SelectList(filterLocal: String): Find(filterLocal) {

        var results : MutableList<ItemShSaleList> = ArrayList()

        /**
         * The order text is appended after the filter when the script is built, so it must be set
         * before DataBaseUtil.find runs. When it is empty, no order clause is added.
         */
        var order = ""

        override fun getFindScriptLocal(): String {

            // A sale with no client, or whose client row is missing, shows the localized client
            // label as its name.
            var script = "select coalesce (client.name,'"+ App.getString(R.string.client) +"') as col1,"
            script += " sh_sale.date as col2 ,"
            script += " sh_sale.total as col3,"
            script += " sh_sale.id as col4"
            script += " from sh_sale"
            script += " left join client on"
            script += " client.id = sh_sale.client"
            script += filterLocal
            script += order

            return script
        }

        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null){
                return
            }

            if (!resultConection.moveToFirst())
                return

            do {

                results.add(setFieldsInObject(resultConection))

            }while (resultConection.moveToNext())
        }
    }

    class Creator : Parcelable.Creator<ItemShSaleList> {

        override fun createFromParcel(parcel: Parcel): ItemShSaleList {
            // Reads the marker int written by writeToParcel, so the parcel read position matches
            // what was written.
            parcel.readInt()
            return ItemShSaleList()
        }

        override fun newArray(size: Int): Array<ItemShSaleList?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // No field is parcelled, only a marker value
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemShSaleList> = Creator()

        /**
         * Buscar por mês
         */
        fun listByMonth(year : Int, month: Int): MutableList<ItemShSaleList> {
            return listByMonth(year, month, false)
        }

        /**
         * Buscar por mês
         */
        fun listByMonth(year : Int, month: Int, orderDesc : Boolean, budget : Boolean = false): MutableList<ItemShSaleList> {

            val filter = buildString {

                append("strftime('%Y', sh_sale.date)   = '$year'")
                append(" and ")
                // The month is zero-padded to two digits to match strftime('%m'): 3 becomes '03'
                // and 11 stays '11'.
                append(" strftime('%m', sh_sale.date)   = '${if (month > 9) month else "0$month"}'")

                // When budget is true, only rows with onlyBudget = 1 are returned, otherwise only
                // rows with onlyBudget = 0. The two-argument overload passes false for both
                // orderDesc and budget.
                if (budget){
                    append(" and onlyBudget = 1 ")
                }else
                    append(" and onlyBudget = 0 ")
            }

            val select = SelectList(filter)

            if (orderDesc)
                select.order = " order by sh_sale.date desc"



            DataBaseUtil.find(select)

            return select.results
        }

        /**
         * Pegar resultados da consulta como Objeto
         */
        fun setFieldsInObject(c: Cursor) : ItemShSaleList {

            val obj = ItemShSaleList()

            // The name is read by position 0, while the other fields are read by their col
            // aliases.
            obj.name = if (c.isNull(0)) null else c.getString(0)


            // The date is parsed only when the column holds a value. Otherwise date stays null.
            val date = c.getColumnIndex("col2").min0()

            if (!c.isNull(date) && c.getString(date) != null){

                val d = c.getString(date)
                obj.date = DateUtil.formatSqliteToModel(d)
            }

            obj.value = if (c.isNull(c.getColumnIndex("col3").min0())) null else c.getDouble(c.getColumnIndex("col3").min0())
            obj.idSale = if (c.isNull(c.getColumnIndex("col4").min0())) null else c.getInt(c.getColumnIndex("col4").min0())

            return obj
        }

    }
}
