/*
 * Finds clients whose birthday falls in a given month, or on a given day and month. listByMonth
 * and listByDay turn the numbers into strftime conditions on birthDate, SelectList appends them to
 * a query on client ordered by day of month, and setFieldsInObject maps each row, reading most
 * columns by name.
 */
package com.galrerio.model.report

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import java.util.ArrayList
import java.util.Date

class ReportBirthdaysItem {
    var name:String? = null
    var date : Date? = null
    var whatsapp:String? = null
    var countryWhatsapp:String? = null
    var id : Int? = null

    class SelectList(filterLocal : String) : Find(filterLocal) {
        var results: MutableList<ReportBirthdaysItem> = ArrayList()

        override fun getFindScriptLocal(): String {
            var sql = "select name,whatsapp,birthDate,countryWhatsappCode,id from client "
            sql += this.filterLocal
            // Sorting by the two-digit day text gives calendar order within the month, for example
            // '03' before '21', and the year of birth plays no part.
            sql += " order by strftime('%d', birthDate) asc"

            return sql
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

    companion object {
        /**
         * return list by month of year
         */
        fun listByMonth(month : Int): MutableList<ReportBirthdaysItem> {
            // strftime('%m') yields a two-digit month, so single digits are zero-padded: month 3
            // becomes '03' and 12 stays '12'. A month outside 1 to 12 matches no row.
            val filter = " strftime('%m', birthDate)   = '" + (if (month>9) month.toString() else "0"+month) + "'"
            val find = SelectList(filter)

            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * return list by day and month of year
         */
        fun listByDay(month : Int,day : Int): MutableList<ReportBirthdaysItem> {
            // The day is padded the same way, so day 7 becomes '07', and both the month and the
            // day must match.
            val filter = " strftime('%m', birthDate)   = '" + (if (month>9) month.toString() else "0"+month) + "'" +
                        " and  strftime('%d', birthDate)   = '" + (if (day>9) day.toString() else "0"+day) + "'"
            val find = SelectList(filter)

            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * set fields
         */
        fun setFieldsInObject(c: Cursor): ReportBirthdaysItem {
            val obj = ReportBirthdaysItem()
            obj.name = if (c.isNull(c.getColumnIndex("name").min0())) null else c.getString(c.getColumnIndex("name").min0())
            // date is set only when birthDate is non-null, in which case it is parsed by
            // DateUtil.formatSqliteToModel, and otherwise it stays null.
            if (c.isNull(c.getColumnIndex("birthDate").min0())) null else c.getString(c.getColumnIndex("birthDate").min0())?.let {
                obj.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("birthDate").min0())) null else c.getString(c.getColumnIndex("birthDate").min0()))
            }
            obj.whatsapp = if (c.isNull(c.getColumnIndex("whatsapp").min0())) null else c.getString(c.getColumnIndex("whatsapp").min0())
            obj.countryWhatsapp = if (c.isNull(c.getColumnIndex("countryWhatsappCode").min0())) null else c.getString(c.getColumnIndex("countryWhatsappCode").min0())
            // Index 4 is the position of id in the select list.
            obj.id = if (c.isNull(4)) null else c.getInt(4)
            return obj
        }

    }

}
