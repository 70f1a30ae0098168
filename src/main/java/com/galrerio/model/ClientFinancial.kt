/*
 * Maps rows of the CLIENT_FINANCIAL table to ClientFinancial objects and writes them back through
 * DataBaseUtil. Reads go through the nested SelectID and SelectList query objects. A caller builds
 * one and hands it to DataBaseUtil.find, then reads result or results, which setFieldsLocal filled
 * row by row with setFieldsInObject. saveLocal chooses between insert and update by whether id is
 * still 0, and getCommandLocalInsert packages the insert script for ReplicationUtil.
 * getFieldsScript and the fixed create script describe the same four columns, with client as a
 * foreign key to CLIENT.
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

class ClientFinancial  : Model(), DAOProtocol {

    var descPayment: String? = null
    var value: Double? = null
    var date: Date? = null
    var client = Client()

    class SelectID(model: DAOProtocol, id: Int) :
        FindID(model, id) {

        // Stays null when the cursor is null or empty. If several rows come back, the last one
        // read wins: rows for ids 4 and 7 leave the object for 7.
        var result : ClientFinancial? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }

            if (!resultConection.moveToFirst()) {
                return
            }

            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(filterLocal: String?):
        Find(filterLocal){
        /**
         * Holds one object per cursor row, in cursor order, and stays empty for a null or empty
         * cursor. The list is never cleared, so a second find on the same instance adds to the
         * rows already there.
         */
        var results = mutableListOf<ClientFinancial>()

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

        override fun getFindScriptLocal(): String {
            // Rows come back sorted by date, oldest first. The filter text is appended directly
            // after the table name, with nothing between them.
            return "Select * from ${ClientFinancial().getNameTableInDatabase()}$filterLocal order by date asc"
        }
    }

    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(ClientFinancial(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    companion object {

        /**
         * Passes the text " client = id" as the filter, so results keep the date ordering of
         * SelectList.
         */
        fun findByClient( clientId: Int): MutableList<ClientFinancial> {
            val select = SelectList(" client = ${clientId}")
            DataBaseUtil.find(select)
            return select.results
        }

        fun findAll( ): MutableList<ClientFinancial> {
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Reads the id from column 0 and every other column by name, leaving a property null where
         * its column is SQL NULL. The client is a new Client that carries only the foreign-key id,
         * so none of its other fields are loaded here.
         */
        fun  setFieldsInObject( c: Cursor ): ClientFinancial {
            val obj  =  ClientFinancial()
            obj.id = c.getInt(0)
            obj.value =  if(c.isNull(c.getColumnIndex("value").min0()))  null  else c.getDouble(c.getColumnIndex("value").min0())
            // The date is only converted when the column holds a value
            if(  (if(c.isNull(c.getColumnIndex("date").min0()))  null  else c.getString(c.getColumnIndex("date").min0())) !=  null){
                obj.date =  DateUtil.formatSqliteToModel(if(c.isNull(c.getColumnIndex("date").min0()))  null  else c.getString(c.getColumnIndex("date").min0()))
            }
            obj.descPayment =  if(c.isNull(c.getColumnIndex("descPayment").min0()))  null  else c.getString(c.getColumnIndex("descPayment").min0())
            obj.client = Client()
            obj.client.id =  c.getInt(c.getColumnIndex("client").min0())
            return obj
        }

    }

    override fun validateSave(): String?{
       return null
    }

    override fun validateDelete(): String? {
       return null
    }

    override fun getNameTableInDatabase(): String = "CLIENT_FINANCIAL"

    /**
     * Builds a SQL replication command from the insert script for the current id. The command is
     * keyed by that id as text and by the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this,id), id.toString(),  getNameTableInDatabase())
    }

    /**
     * Lists the columns other than ID. client is declared as a MODEL field, and DataBaseUtil
     * builds its script as a foreign key to Client.
     */
    override fun getFieldsScript(): List<FieldModel>{
        val  result = mutableListOf<FieldModel>()
        result.add(
            FieldModel(
        "descPayment",
        EnumTypeFields.CHAR,
            50
        )
        )
        result.add(
            FieldModel(
        "value",
        EnumTypeFields.DOUBLE,
            20
        )
        )
        result.add(
            FieldModel(
        "date",
        EnumTypeFields.DATE
        )
        )
        result.add(
            FieldModel(
        "client",
        EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal("client",Client())
        )
        )
        return result
    }

    override fun getScriptTableBefore35orInitial(): String {
      return  "CREATE TABLE  CLIENT_FINANCIAL (ID INTEGER PRIMARY KEY AUTOINCREMENT, descPayment CHAR (50) ,value DOUBLE ,date DATE ,client INT , FOREIGN KEY(client) REFERENCES CLIENT(ID) );"
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * An id of 0 marks a record that has not been stored yet, so it is inserted with a script
     * built without an id. Any other id updates the existing row. The method returns true once the
     * database call returns.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this,null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }

        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }


}
