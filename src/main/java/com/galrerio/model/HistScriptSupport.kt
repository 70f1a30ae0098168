/*
 * Records named scripts with their run date in the HIST_SCRIPT_SUPPORT table of the local
 * database. findByName and findBy build a SelectAll filter, run it through DataBaseUtil.find and
 * take the first row, while SelectID maps rows for a lookup built on FindID. saveLocal and
 * deleteLocal pass DataBaseUtil scripts built from getFieldsScript, and getCommandLocalInsert
 * yields no replication command.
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

class HistScriptSupport () : Model(), DAOProtocol {
    var name : String? = null
    var dateRun : Date? = null

    companion object {

        fun findByName (name : String): HistScriptSupport? {
            // Quotes are doubled so the name stays inside the SQL string literal
            val where = "name = '${name.replace("'", "''")}'"

            val selectBy = SelectAll(where)

            DataBaseUtil.find(selectBy)

            // When several rows share the name, the first one returned by the query wins; no row
            // gives null.
            if (selectBy.results.size > 0) {
                return selectBy.results[0]
            }

            return null
        }

        fun setFieldsInObject (cursor: Cursor): HistScriptSupport {
            val histScriptSupport = HistScriptSupport()

            // The id comes from column 0, which the create script declares as ID.
            histScriptSupport.id = cursor.getInt(0)
            histScriptSupport.name = if (cursor.isNull(cursor.getColumnIndex("name").min0())) null else cursor.getString(cursor.getColumnIndex("name").min0())
            // Parsed with formatSqliteToModel to match the DATE type given for dateRun in
            // getFieldsScript.
            histScriptSupport.dateRun = DateUtil.formatSqliteToModel(if (cursor.isNull(cursor.getColumnIndex("dateRun").min0())) null else cursor.getString(cursor.getColumnIndex("dateRun").min0()))

            return histScriptSupport
        }
    }

    class SelectAll : Find {
        var results = mutableListOf<HistScriptSupport>()

        constructor (filterLocal: String?) : super(filterLocal)

        override fun getFindScriptLocal(): String {
            return "Select * from ${HistScriptSupport().getNameTableInDatabase()}$filterLocal"
        }

        override fun setFieldsLocal(cursor: Cursor?) {
            cursor ?: return

            if (!cursor.moveToFirst()) {
                return
            }

            do {
                results.add(setFieldsInObject(cursor))
            } while (cursor.moveToNext())
        }
    }

    class SelectID : FindID {

        var result : HistScriptSupport? = null
        constructor (model : DAOProtocol, id: Int) : super (model, id)

        override fun setFieldsLocal(cursor: Cursor?) {
            cursor ?: return

            if (!cursor.moveToFirst()) {
                return
            }

            // Every row overwrites result, so with several rows the last one is kept.
            do {
                result = setFieldsInObject(cursor)
            } while (cursor.moveToNext())
        }
    }

    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE HIST_SCRIPT_SUPPORT (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " name CHAR (200)," +
                "dateRun DATE " +
                ");"
    }

    override fun findBy(id: Int): DAOProtocol? {
        // The id is an Int, so the filter holds only digits; a missing row gives null.
        val where = " id = $id"

        val selectBy = SelectAll(where)

        DataBaseUtil.find(selectBy)

        if (selectBy.results.size > 0) {
            return selectBy.results[0]
        }

        return null
    }

    override fun getNameTableInDatabase(): String {
        return "HIST_SCRIPT_SUPPORT"
    }

    /**
     * Returns null, so saving this model builds no CommandLocal for replication.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun saveLocal(): Boolean {
        // Id 0 means a new row inserted with a null id so AUTOINCREMENT assigns the key; any other
        // id updates.
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(model = this, id = null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(model = this))
        }

        return true
    }

    override fun deleteLocal(): Boolean {
        val script = DataBaseUtil.deleteLocalScript(model = this)

        DataBaseUtil.deleteLocal(this, script)

        return true
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        val fieldModelList = mutableListOf<FieldModel>()

        // The 200 limit matches the CHAR (200) column in the create script.
        fieldModelList.add(FieldModel("name", EnumTypeFields.CHAR, 200))
        fieldModelList.add(FieldModel("dateRun", EnumTypeFields.DATE, 50))

        return fieldModelList
    }

    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }
}
