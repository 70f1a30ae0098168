/*
 * Stores replication log entries, each with an error code, a description and a date, in the local
 * LOG_REPLICATION table. Saving and deleting go through DataBaseUtil scripts, while every list
 * read goes through SelectList, which sorts by date with the newest first; findLast relies on that
 * order. getCommandLocalInsert returns null instead of a CommandLocal, and deleteAll clears the
 * whole table with one DELETE statement.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import java.util.Date

class LogReplication():Model(),DAOProtocol {
    var codError:Int? = null
    var desc:String? = null
    var date:Date? = null

    //FACADE
    override fun getScriptTableBefore35orInitial(): String {
        // desc and date are stored as VARCHAR and DATE columns; dates are read back as strings and
        // converted by DateUtil.
        return " CREATE TABLE  LOG_REPLICATION (ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
        "codError" +" INT ,"+
        "desc" +" VARCHAR (100000) ,"+
        "date" +" DATE "+
        ");";
    }

    override fun findBy(id: Int): DAOProtocol?{
        return findByID(id)
    }
    /**
     * No insert command is built for this table; callers get null.
     */
    override fun getCommandLocalInsert():CommandLocal?{
        return null
     
    }

    //METODOS PADROES
    override fun getFieldsScript(): MutableList<FieldModel>  {
        var list:MutableList<FieldModel> = mutableListOf<FieldModel>()
        list.add(FieldModel("codError",EnumTypeFields.INT,0))
        list.add(FieldModel("desc",EnumTypeFields.VARCHAR,100000))
        list.add(FieldModel("date",EnumTypeFields.DATE,50))
        return list
    }
    /*nome da tabela no banco*/
    override fun getNameTableInDatabase():String {
        return "LOG_REPLICATION"
    }
    override fun saveLocal(): Boolean {
        // An id of 0 means the entry is new and is inserted; otherwise the row with that id is
        // updated. True is returned either way.
        if ((this).id == 0) {
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this));
        }
        return true
    }

    override fun isNeedSequence():Boolean{
        return false
    }
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }
    override fun validateDelete(): String? {
        return null;
    }

    override fun validateSave(): String? {
        return null;
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<LogReplication> = mutableListOf()
        override fun getFindScriptLocal(): String {
            // The table name comes from a fresh instance, and the filter is appended directly
            // after it, before the date ordering.
            return """Select * from ${LogReplication().getNameTableInDatabase()}${filterLocal} order by date desc"""
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }
    class SelectID (model: DAOProtocol, id:Int) : FindID(model,id) {
        var result: LogReplication? = null
        /**
         * Each row overwrites result, so the last row read wins; an empty cursor leaves it null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return
           do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }
    companion object{
        fun findAll():MutableList<LogReplication> {
            val find = SelectList(null);
            DataBaseUtil.find(find);
            return find.results;
        }
        // Results are ordered by date descending, so the first one is the latest
        fun findLast():LogReplication? {
            // Loads the whole sorted list and keeps its first element; an empty table returns
            // null.
            val find = SelectList(null);
            DataBaseUtil.find(find);
            if(find.results.size>0)
                return find.results[0]
            else return null
        }
        fun findByID(id:Int):LogReplication? {
            val find = SelectID(LogReplication(),id);
            DataBaseUtil.find(find);
            return find.result;

        }
        fun deleteAll() {
            // Removes every row of the table with one non-select script rather than one
            // deleteLocal call per entry.
            DataBaseUtil.execScriptNoSelectLocal("DELETE FROM ${LogReplication().getNameTableInDatabase()}","executado",false,null)
        }
        fun setFieldsInObject(c:Cursor):LogReplication
        {
            val i= LogReplication();
            // The ID is taken from the first column by position; the rest are found by name.
            i.id=c.getInt(0)

            // Each field is set only when its column holds a value, so a NULL column leaves the
            // field null.
            if(!c.isNull(c.getColumnIndex("codError").min0()))
                i.codError=if(c.isNull( c.getColumnIndex("codError").min0())) null else c.getInt(c.getColumnIndex("codError").min0())
            if(c.getString(c.getColumnIndex("desc").min0())!=null)
                i.desc=if(c.isNull( c.getColumnIndex("desc").min0())) null else c.getString(c.getColumnIndex("desc").min0())
            if(c.getString(c.getColumnIndex("date").min0())!=null)
                // The stored date text is turned into a Date by DateUtil.formatSqliteToModel.
                i.date=DateUtil.formatSqliteToModel(if(c.isNull( c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
            return i;
        }
    }

}
