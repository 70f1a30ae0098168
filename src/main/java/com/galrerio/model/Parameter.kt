/*
 * Stores named parameters in the PARAMETER table, each row holding a name, a value and an integer
 * key. Lookups build SelectID or SelectList query objects and pass them to DataBaseUtil.find. They
 * then read back the rows that setFieldsInObject turned into Parameter instances. Saving inserts
 * when id is 0 and updates otherwise, and the companion can delete rows in bulk by key.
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
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

public class Parameter : Model, DAOProtocol {
    var key : Int? = null
    var name : String? = null
    var value : String? = null

    constructor()

    /**
     * The column order is ID, name, value, key. Only ID is read by position, so the other columns
     * can move without affecting setFieldsInObject.
     */
    override fun getScriptTableBefore35orInitial(): String = "CREATE TABLE  ${TABLE_NAME} (ID INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR (100) ,value CHAR (100) ,key INT );"

    class SelectID(model : DAOProtocol, id : Int) : FindID(model , id){
        var result : Parameter? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            // Each row replaces result, so with several rows the last one is kept; a null or empty
            // cursor leaves it null.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }
    class SelectList(filterLocal : String?) : Find(filterLocal){
        var results : MutableList<Parameter> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select * from ${Parameter().getNameTableInDatabase()}${filterLocal}"
        }
        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }

    override fun isNeedSequence(): Boolean  = true
    override fun validateSave(): String? = null
    override fun validateDelete(): String? = null
    override fun findBy(id: Int): DAOProtocol? {
        var result = SelectID(Parameter(), id)
        DataBaseUtil.find(result)
        return result.result
    }

    override fun getCommandLocalInsert(): CommandLocal {
        // The insert script gets the current id, which saveLocal does not pass; the id and table
        // name also go to the replication command as text.
        return ReplicationUtil.defaultCommandLocal(null ,TypeCommandEnum.SQL,
                DataBaseUtil.insertLocalScriptNormal(this,id) , id.toString(), getNameTableInDatabase())
    }

    override fun getFieldsScript(): MutableList<FieldModel> =
            mutableListOf<FieldModel>().also {
                it.add(FieldModel("name",  EnumTypeFields.CHAR , 100))
                it.add(FieldModel("value",  EnumTypeFields.CHAR , 100))
                it.add(FieldModel("key",  EnumTypeFields.INT , 100))
            }

    companion object {
        private val TABLE_NAME = "PARAMETER"
        fun findAll(): List<Parameter> {
            val result = SelectList(null)
            DataBaseUtil.find(result)
            // toList hands callers a copy, so changing it leaves the query's results untouched.
            return result.results.toList()
        }

        fun setFieldsInObject(c: Cursor): Parameter {
            val obj = Parameter()
            // ID comes from column 0 by position; name, value and key are found by column name and
            // stay null when the column is NULL.
            obj.id = c.getInt(0)
            val nameIndex = c.getColumnIndex("name").min0()
            obj.name = if (c.isNull(nameIndex)) null else c.getString(nameIndex)
            val valueIndex = c.getColumnIndex("value").min0()
            obj.value = if (c.isNull(valueIndex)) null else c.getString(valueIndex)
            val keyIndex = c.getColumnIndex("key").min0()
            obj.key = if (c.isNull(keyIndex)) null else c.getInt(keyIndex)
            return obj
        }

        fun deleteParameterWithoutDatabaseVersion() {
            // Keeps only rows whose key is 1. A row with key 3 is deleted, while a row with a NULL
            // key survives, because NULL <> 1 is not true in SQL.
            DataBaseUtil.execScriptNoSelectLocal("delete from  ${TABLE_NAME} where key <> 1" , "executado" , false, null)
        }
    }

    override fun getNameTableInDatabase(): String {
        return TABLE_NAME
    }

    override fun saveLocal(): Boolean {
        // An id of 0 means the object is not stored yet, so it is inserted; otherwise the row is
        // updated. True is returned in both cases.
        if(id == 0){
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
}
