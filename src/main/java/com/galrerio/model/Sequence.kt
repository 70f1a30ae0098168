/*
 * Keeps SEQUENCE rows that pair a table name with a lastId value in the local database. getByTable
 * builds a filtered SelectList, runs it through DataBaseUtil.find and returns its first row, while
 * findBy does the same by primary key through SelectID. Rows are read from the cursor in
 * setFieldsInObject and written with saveLocal and deleteLocal.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.min0

class Sequence : Model(), DAOProtocol {
    var lastId: Int? = null
    var nameTable: String? = null

    companion object {
        /**
         * Column 0 is read as the id; lastId and nameTable are found by name, each index passing
         * through min0, and a SQL NULL leaves the field null.
         */
        fun setFieldsInObject(c: Cursor): Sequence {
            val model = Sequence()
            model.id = c.getInt(0)
            var columnIndex = c.getColumnIndex("lastId")
            columnIndex = min0(columnIndex)
            model.lastId = if(c.isNull(columnIndex)) null else c.getInt(columnIndex)
            columnIndex = c.getColumnIndex("nameTable")
            columnIndex = min0(columnIndex)
            model.nameTable = if(!c.isNull(columnIndex)) c.getString(columnIndex) else null
            return model
        }

        /**
         * For a name such as A'B the filter becomes " nameTable = 'A''B'". Returns null when no
         * row matches and the first row when several do.
         */
        fun getByTable(table: String): Sequence? {
            // single quotes are doubled so the name stays inside the SQL literal
            val sequenceList = SelectList( " nameTable = '" + table.replace("'", "''") + "'" )
            DataBaseUtil.find(sequenceList)

            if(sequenceList.results.isEmpty()){
                return null
            }
            return sequenceList.results[0]
        }
    }
    override fun validateSave(): String? {
        return null
    }
    override fun validateDelete(): String? {
        return null
    }
    /**
     * Returns false, unlike SalesTarget and ScriptModel, which both return true.
     */
    override fun isNeedSequence(): Boolean {
        return false
    }
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  SEQUENCE (ID INTEGER PRIMARY KEY AUTOINCREMENT, lastId INT ,nameTable VARCHAR (100) );"
    }
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectID(Sequence(), id)
        DataBaseUtil.find( find )
        return find.result
    }
    /**
     * Returns a read-only copy made by toList, unlike SalesTarget, which hands back its
     * MutableList.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        fields.add( FieldModel( "lastId", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "nameTable", EnumTypeFields.VARCHAR   , 100 ) )
        return fields.toList()
    }
    override fun getNameTableInDatabase(): String {
        return "SEQUENCE"
    }
    /**
     * Same rule as SalesTarget: an id of 0 inserts with a null id and any other id updates, and
     * the result is true either way.
     */
    override fun saveLocal(): Boolean {
        if ( this.id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }
    override fun getCommandLocalInsert(): CommandLocal? {
        return null
    }
    class SelectList : Find {
        var results: MutableList<Sequence> = mutableListOf()

        constructor(filterLocal:String?): super(filterLocal)
        {
        }

        override fun getFindScriptLocal(): String {
            // Puts filterLocal straight after the table name and adds one trailing space, so the
            // filter must start with its own space, as getByTable's does.
            return "Select * from " + Sequence().getNameTableInDatabase() + filterLocal + " "
        }
        /**
         * A null or empty cursor leaves results as it was; otherwise each row is appended in
         * cursor order.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if ( resultConection == null  )
            {
                return
            }

            if ( !resultConection.moveToFirst() )//testando se tem objeto
            {
                return
            }

            do {
                results.add( Sequence.setFieldsInObject( resultConection ) )
            } while (resultConection.moveToNext())

        }
    }
    /**
     * With several rows the loop keeps overwriting result, so the last row wins; no rows leaves it
     * null.
     */
    class SelectID(model: DAOProtocol, id: Int): FindID(model, id){
        var result : Sequence? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if( resultConection ==  null)
                return

            if( !resultConection.moveToFirst() )//testando se tem objeto
                return

            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())

        }
    }
}
