/*
 * Maps rows of the HIST_EXPENSE_MONTH table, each with a month, a year and a history date, to
 * HistExpenseMonth objects and back. Each companion finder builds a SelectList or SelectID query
 * object and passes it to DataBaseUtil.find. It then returns the list or single result that the
 * query's setFieldsLocal filled by calling setFieldsInObject once per cursor row. saveLocal and
 * deleteLocal build their scripts from this object through DataBaseUtil, and saveLocal picks
 * insert or update by whether id is still 0.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil
import java.util.Date

class HistExpenseMonth():Model(), DAOProtocol {

    companion object {

        fun findAll():MutableList<HistExpenseMonth>{
            val selectList = SelectList(null)
            DataBaseUtil.find(selectList)
            return selectList.results
        }
        fun findBy(month:Int,year:Int):MutableList<HistExpenseMonth>{
            // The filter is a raw SQL condition with a leading space, e.g. findBy(3, 7) gives "
            // month = 3 and year = 7".
            var filter = " month = $month and year = $year"
            val selectList = SelectList(filter)
            DataBaseUtil.find(selectList)
            return selectList.results
        }
        fun findByID(id:Int):HistExpenseMonth?{
            val findCliente = SelectID(HistExpenseMonth(),id)
            DataBaseUtil.find(findCliente)
            // Stays null when the cursor is null or has no rows, because SelectID then returns
            // before assigning result.
            return findCliente.result
        }

        /**
         * Builds one object from the cursor's current row, so the caller must have positioned the
         * cursor first; id is read by position 0 and the other columns by name, and each nullable
         * column is checked with isNull so an SQL NULL becomes a Kotlin null rather than a number.
         */
        fun setFieldsInObject(c: Cursor):HistExpenseMonth{

                val histExpenseMonth = HistExpenseMonth()
                //id
                histExpenseMonth.id = c.getInt(0)
                //month
                histExpenseMonth.month = if(c.isNull(min0(c.getColumnIndex("month")))) null else c.getInt(min0(c.getColumnIndex("month")))
                //year
                histExpenseMonth.year = if(c.isNull(min0(c.getColumnIndex("year")))) null else c.getInt(min0(c.getColumnIndex("year")))

                //dateHist
                val date = DateUtil.formatSqliteToModel(if(c.isNull(min0(c.getColumnIndex("dateHist")))) null else c.getString(min0(c.getColumnIndex("dateHist"))))
                 // The stored dateHist text, or null for a NULL column, has already been converted
                 // by DateUtil.formatSqliteToModel.
                 histExpenseMonth.dateHist = date

            return histExpenseMonth
        }

    }

    /**
     * Each row overwrites result, so when several rows come back the last one wins.
     */
    class SelectID : FindID{
        var result:HistExpenseMonth? = null
        constructor(model: DAOProtocol,id:Int):super(model,id)
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection==null)return
            if (!resultConection.moveToFirst())return
            do {
                result = setFieldsInObject(resultConection)
            }while (resultConection.moveToNext())
        }

    }

    /**
     * results starts empty and stays empty when the cursor is null or has no rows; otherwise it
     * holds every row in cursor order.
     */
    class SelectList :Find{
        var results:MutableList<HistExpenseMonth> = ArrayList<HistExpenseMonth>()
        constructor(filterLocal: String?):super(filterLocal)

        override fun getFindScriptLocal(): String {
            // The filter is appended as-is right after the table name, and no order by is added.
            return "Select * from "+HistExpenseMonth().getNameTableInDatabase() + filterLocal
        }
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection==null)return
            if (!resultConection.moveToFirst())return
            do {
                results.add(setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }


    var month: Int? = null
    var year: Int? = null
    var dateHist: Date? = null

    override fun validateDelete(): String? {
        return null
    }

    /**
     * ID is an autoincrement primary key, and the other three columns are nullable.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  HIST_EXPENSE_MONTH (ID INTEGER PRIMARY KEY AUTOINCREMENT ,month INT, year INT ,dateHist Date);"
    }

    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    override fun getCommandLocalInsert(): CommandLocal {
        // Builds an SQL replication command that carries the insert script generated with the
        // current id, the id as text and the table name.
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), this.getNameTableInDatabase())
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        val list = mutableListOf<FieldModel>()
        list.add(FieldModel("month", EnumTypeFields.INT,100))
        list.add(FieldModel("year", EnumTypeFields.INT,0))
        list.add(FieldModel("dateHist", EnumTypeFields.DATE,20))
        return list
    }

    override fun getNameTableInDatabase(): String {
        return "HIST_EXPENSE_MONTH"
    }

    override fun validateSave(): String? {
        return null
    }
    override fun saveLocal(): Boolean {
        // An id of 0 marks an object not yet stored, so it is inserted without an explicit id; any
        // other id updates the existing row, and true is returned in both branches.
        if (id == 0){
            DataBaseUtil.insertLocal(this, script = DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(model = this, script = DataBaseUtil.updateLocalScript((this)))
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(model = this, script = DataBaseUtil.deleteLocalScript((this)))
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }
}
