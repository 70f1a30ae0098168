/*
 * Maps one row of the CONTROL_AJUST_BD table to an object and back: the instance methods supply
 * the table's create script, its column list, its local insert, update and delete, and its
 * replication command, while the companion object holds the queries and the row mapper. Each
 * finder builds a SelectList with a where fragment, passes it to DataBaseUtil.find and then reads
 * its results, which setFieldsLocal fills by walking the cursor and turning each row into an
 * object with setFieldsInObject. getFinalizedObject builds an unsaved record that is already
 * marked both initialized and finalized for a given code.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

/**
 * A persisted record keyed by the inherited id, with code as the lookup value used by findByCode;
 * it takes part in replication through getCommandLocalInsert and asks for a sequence through
 * isNeedSequence.
 */
class ControlAjustDB : Model(),DAOProtocol {
    var code: Int? = null
    var dateRegister:Date? = null
    /**
     * Stored as INT and used as a flag: getFinalizedObject sets it and isFinalized to 1.
     */
    var isInitialized: Int?= null
    var isFinalized: Int?= null
    var idUser: Int? = null
    var idSeqUser: Int? = null
    var aux1: String? = null
    var aux2: String? = null
    var aux3: String? = null

    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun findBy(id: Int): DAOProtocol? {
        return ControlAjustDB.find(id)
    }

    /**
     * The generated insert script carries the current id, and the same id is sent as the ids
     * string, so the command refers to the row as it already exists locally; seqUser is left null.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            seqUser = null,
            type = TypeCommandEnum.SQL,
            commandSql = DataBaseUtil.insertLocalScriptNormal(this, id),
            ids = id.toString(),
            table = getNameTableInDatabase()
        )
    }

    /**
     * Column order here puts ID first, which setFieldsInObject depends on when it reads the id
     * from cursor position 0 of a "Select *".
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  CONTROL_AJUST_BD (ID INTEGER PRIMARY KEY AUTOINCREMENT, code INT ,dateRegister Date ,isInitialized INT ,isFinalized INT, idUser INT,idSeqUser INT,aux1 VARCHAR (100),aux2 VARCHAR (100), aux3 VARCHAR (100) );"
    }

    /**
     * The column list must match the properties by name and the create script by type, because the
     * generic insert and update scripts are built from the object together with these definitions.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields: MutableList<FieldModel> = mutableListOf()
        fields.add(FieldModel("code", EnumTypeFields.INT, 0))
        fields.add(FieldModel("dateRegister", EnumTypeFields.DATE, 0))
        fields.add(FieldModel("isInitialized", EnumTypeFields.INT, 0))
        fields.add(FieldModel("isFinalized", EnumTypeFields.INT, 0))
        fields.add(FieldModel("idUser", EnumTypeFields.INT, 0))
        fields.add(FieldModel("idSeqUser", EnumTypeFields.INT, 0))
        fields.add(FieldModel("aux1", EnumTypeFields.VARCHAR, 100))
        fields.add(FieldModel("aux2", EnumTypeFields.VARCHAR, 100))
        fields.add(FieldModel("aux3", EnumTypeFields.VARCHAR, 100))

        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "CONTROL_AJUST_BD"
    }

    /**
     * An id of 0 marks a record that has never been stored, so it is inserted with a null id; any
     * other id updates the existing row. The method returns true in both branches.
     */
    override fun saveLocal():Boolean{
        if(id == 0){
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        }

        return true
    }

    override fun deleteLocal() :Boolean{
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    companion object {
         /**
          * Only the first matching row is returned when several share the same code; with no match
          * the result is null.
          */
         fun findByCode(code: Int): ControlAjustDB? {
            var controlAjustDB: ControlAjustDB? = null
            val where = "code = $code"
            val selectList = SelectList(where)
            DataBaseUtil.find(selectList)
            if (selectList.results.size != 0) {
                controlAjustDB = selectList.results[0]
            }
            return controlAjustDB
        }

        fun find(id: Int): ControlAjustDB? {
            var controlAjustDB: ControlAjustDB? = null
            val where = "id = $id"
            val selectList = SelectList(where)
            DataBaseUtil.find(selectList)
            if (selectList.results.size != 0) {
                controlAjustDB = selectList.results[0]
            }
            return controlAjustDB
        }

        /**
         * An empty table gives an empty list, never null.
         */
        fun findAll():MutableList<ControlAjustDB>{
            val selectList = SelectList(null)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * The returned object has no id of its own, so a later saveLocal treats it as new only if
         * the inherited default id is 0.
         */
        fun getFinalizedObject(code:Int):ControlAjustDB{
            return ControlAjustDB().also {
                it.code = code
                it.dateRegister = Date()
                it.isInitialized = 1
                it.isFinalized = 1
                // The id comes back from the login helper as text: when logged in with "42" the
                // value is 42, with null or non-numeric text it is 0, and when not logged in it is
                // 0 as well.
                it.idUser = if(LoginUtil.isLogged()) LoginUtil.getIdUsuario()?.toIntOrNull() ?: 0  else 0
                it.idSeqUser = if(LoginUtil.isLogged()) LoginUtil.getSeqUser()?.toIntOrNull() ?: 0 else 0
            }
        }

        /**
         * Seta no onjeto todos os campos de seu repectivo Cursor
         */
        fun setFieldsInObject(c: Cursor): ControlAjustDB {
            // Every column is looked up by name except the id, which is read from index 0.
            val controlAjustDB: ControlAjustDB = ControlAjustDB()
            controlAjustDB.setID(c.getInt(0))

            controlAjustDB.code = if (c.isNull(c.getColumnIndex("code").min0())) null else c.getInt(c.getColumnIndex("code").min0())
            // The date is read as text and handed to DateUtil for conversion, with null passed
            // through when the column is empty.
            controlAjustDB.dateRegister = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("dateRegister").min0())) null else c.getString(c.getColumnIndex("dateRegister").min0()))
            controlAjustDB.isInitialized = if (c.isNull(c.getColumnIndex("isInitialized").min0())) null else c.getInt(c.getColumnIndex("isInitialized").min0())
            controlAjustDB.isFinalized = if (c.isNull(c.getColumnIndex("isFinalized").min0())) null else c.getInt(c.getColumnIndex("isFinalized").min0())
            // The outer null check only skips the assignment; since the property starts as null, a
            // null column leaves the same value a direct assignment would.
            if ((if (c.isNull(c.getColumnIndex("idUser").min0())) null else c.getInt(c.getColumnIndex("idUser").min0())) != null) {
                controlAjustDB.idUser = if (c.isNull(c.getColumnIndex("idUser").min0())) null else c.getInt(c.getColumnIndex("idUser").min0())
            }
            if ((if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())) != null) {
                controlAjustDB.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            }
            if ((if (c.isNull(c.getColumnIndex("aux1").min0())) null else c.getString(c.getColumnIndex("aux1").min0())) != null) {
                controlAjustDB.aux1 = if (c.isNull(c.getColumnIndex("aux1").min0())) null else c.getString(c.getColumnIndex("aux1").min0())
            }
            if ((if (c.isNull(c.getColumnIndex("aux2").min0())) null else c.getString(c.getColumnIndex("aux2").min0())) != null) {
                controlAjustDB.aux2 = if (c.isNull(c.getColumnIndex("aux2").min0())) null else c.getString(c.getColumnIndex("aux2").min0())
            }
            if ((if (c.isNull(c.getColumnIndex("aux3").min0())) null else c.getString(c.getColumnIndex("aux3").min0())) != null) {
                controlAjustDB.aux3 = if (c.isNull(c.getColumnIndex("aux3").min0())) null else c.getString(c.getColumnIndex("aux3").min0())
            }
            return controlAjustDB
        }


    }

    class SelectList (filterLocal: String?): Find(filterLocal){
        var results: MutableList<ControlAjustDB> = mutableListOf()


        /**
         * filterLocal is appended right after the table name with nothing added here, so whatever
         * joins the two must already be part of the filter string or be added by Find.
         */
        public override fun getFindScriptLocal(): String {
            return  "Select * from ${ControlAjustDB().getNameTableInDatabase()}${filterLocal}"
        }

        /**
         * A null cursor or a cursor with no rows leaves results empty; otherwise every row is
         * mapped and appended in cursor order.
         */
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            //Se não encontrou nenhum resultado
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(ControlAjustDB.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())

        }


    }
}
