/*
 * Stores command records in the local SQLite table COMMAND_LOCAL and provides the queries that
 * track which of them have been sent. saveLocal inserts a record when its id is 0 and updates it
 * otherwise. Rows are read back through the nested Find subclasses, which are handed to
 * DataBaseUtil.find; their setFieldsLocal fills a results list from the cursor. SelectList builds
 * full objects with setFieldsInObject, while SelectIDS and SelectListLastSend collect only
 * integers. The sentAndReceived column is the shared state: findAllNotSend picks rows holding 0,
 * updatedSendReceived sets them to 1, and the max-seqUser queries report the highest sequence
 * number.
 */
package com.galrerio.model

import android.database.Cursor
import android.util.Log
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import java.util.Date

class CommandLocal : Model(), DAOProtocol {

    /**
     * The setter trims surrounding whitespace, so "  abc " is stored as "abc"; null stays null.
     */
    var command: String? = null
        set(value) {
            field = value?.trim()
        }

    /**
     * Persisted in an INT column and turned back into the enum by TypeCommandEnum.Find.getEnum
     * when a row is read.
     */
    var typeCommand: TypeCommandEnum? = null

    var fieldAux1: String? = null

    var fieldAux2: String? = null

    var fieldAux3: String? = null

    var fieldAux4: String? = null

    /**
     * Written to a DATE column and parsed back from its text form by DateUtil.formatSqliteToModel.
     */
    var createDate: Date? = null

    var versionDatabase: Int? = null

    /**
     * Used as the ordering key of the companion queries: compared with ">" in findAllWithIdMore
     * and aggregated with max() in SelectListLastSend.
     */
    var seqUser: Int? = null

    /**
     * The queries below treat 0 as pending and 1 as sent. Only updatedSendReceived writes the 1.
     */
    var sentAndReceived: Int? = null


    override fun validateSave(): String? {

        return null
    }

    override fun validateDelete(): String? {
        return null

    }

    override fun getCommandLocalInsert(): CommandLocal? = null

    override fun isNeedSequence(): Boolean = false

    /**
     * Looks up by row id through findIds and returns the first match, or null. This differs from
     * the companion findBy, which matches seqUser instead.
     */
    override fun findBy(id: Int): DAOProtocol? {

        val lista = CommandLocal.findIds(listOf(id))
        if (lista.size == 0) {
            return null
        }
        return lista.get(0)
    }

    /**
     * Column names here must match the property names that setFieldsInObject reads and the columns
     * in getScriptTableBefore35orInitial. ENUM and INT columns carry size 0.
     */
    override fun getFieldsScript(): List<FieldModel> {

        val campos: MutableList<FieldModel> = java.util.ArrayList<FieldModel>()


        campos.add(FieldModel("command", EnumTypeFields.VARCHAR, 100000))
        campos.add(FieldModel("typeCommand", EnumTypeFields.ENUM, 0))
        campos.add(FieldModel("fieldAux1", EnumTypeFields.VARCHAR, 1000))
        campos.add(FieldModel("fieldAux2", EnumTypeFields.VARCHAR, 1000))
        campos.add(FieldModel("fieldAux3", EnumTypeFields.VARCHAR, 1000))
        campos.add(FieldModel("fieldAux4", EnumTypeFields.VARCHAR, 1000))
        campos.add(FieldModel("createDate", EnumTypeFields.DATE, 50))
        campos.add(FieldModel("versionDatabase", EnumTypeFields.INT, 0))
        campos.add(FieldModel("seqUser", EnumTypeFields.INT, 0))
        campos.add(FieldModel("sentAndReceived", EnumTypeFields.INT, 0))


        return campos
    }

    override fun getNameTableInDatabase(): String {
        return CommandLocal.getNameTableInDatabaseStatic()
    }

    /**
     * Declares ID first, ahead of the same ten columns as getFieldsScript. setFieldsInObject
     * depends on this order when it reads the id from column 0 of a "Select *" row.
     */
    override fun getScriptTableBefore35orInitial(): String {
            return (" CREATE TABLE  COMMAND_LOCAL (ID INTEGER PRIMARY KEY AUTOINCREMENT, command VARCHAR (100000) ,typeCommand INT ,fieldAux1 VARCHAR (1000) ,fieldAux2 VARCHAR (1000) ,fieldAux3 VARCHAR (1000) ,fieldAux4 VARCHAR (1000) ,createDate DATE ,versionDatabase INT ,seqUser INT ,sentAndReceived INT );")
        }

    /**
     * An id of 0 marks a record never inserted. The method returns true whatever the DataBaseUtil
     * calls do.
     */
    override fun saveLocal(): Boolean {

        if (this.id == 0) {
            DataBaseUtil.insertLocal(
                this,
                DataBaseUtil.insertLocalScriptNormal(this, null)
            )
        } else {
            DataBaseUtil.updateLocal(
                this,
                DataBaseUtil.updateLocalScript(this)
            )
        }

        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(
            this,
            DataBaseUtil.deleteLocalScript(this)
        )
        return true
    }


    /**
     * Collects only the id column of matching rows into results, in cursor order.
     */
    class SelectIDS(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Int> = ArrayList()


        override fun getFindScriptLocal(): String {

            // Callers pass only the condition, such as " sentAndReceived = 0 ", and it is appended
            // directly after the table name.
            val param = "Select id from " + CommandLocal().getNameTableInDatabase() + filterLocal

            return param
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            // An empty result leaves results empty rather than failing.
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(resultConection.getInt(resultConection.getColumnIndex("id").min0()))
            } while (resultConection.moveToNext())

        }
    }

    /**
     * Builds one full CommandLocal per matching row via setFieldsInObject.
     */
    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<CommandLocal> = ArrayList()


        override fun getFindScriptLocal(): String {

            return "Select * from " + CommandLocal().getNameTableInDatabase() + filterLocal
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (resultConection.moveToFirst() == false) {
                return
            }
            do {
                results.add(CommandLocal.setFieldsInObject(resultConection))

            } while (resultConection.moveToNext())
        }
    }

    /**
     * The aggregate query returns a single row, read by its label "max(seqUser)", the name SQLite
     * gives an unaliased expression column. When no row matches, max is NULL, and reading NULL
     * with getInt on Android's SQLite cursor gives 0.
     */
    class SelectListLastSend(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Int> = ArrayList()


        override fun getFindScriptLocal(): String {

            return "Select max(seqUser) from " + CommandLocal().getNameTableInDatabase() + filterLocal
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (resultConection.moveToFirst() == false) {
                return
            }
            do {

                results.add(resultConection.getInt(resultConection.getColumnIndex("max(seqUser)").min0()))

            } while (resultConection.moveToNext())


        }
    }


    companion object {

        fun getNameTableInDatabaseStatic(): String {
            return "COMMAND_LOCAL"
        }

        // Each column is copied only when it is not NULL in the current row.
        fun setFieldsInObject(c: Cursor): CommandLocal {
            val objetoSugestion = CommandLocal()

            c.getInt(0)
            // Column 0 is ID only because the query is "Select *" and the table declares ID first.
            objetoSugestion.id = c.getInt(  0 )

            var indexColumn = c.getColumnIndex("command").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("command").min0()
                objetoSugestion.command = if (c.isNull(indexColumn)) null else c.getString(indexColumn)
            }

            indexColumn = c.getColumnIndex("typeCommand").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("typeCommand").min0()

                // typeCommand is stored as an integer, so it is read with getInt before conversion
                // to the enum.
                var teste: Int? = if (c.isNull(indexColumn)) null else c.getInt(indexColumn)
                objetoSugestion.typeCommand = TypeCommandEnum.Find.getEnum(teste)
            }

            indexColumn = c.getColumnIndex("fieldAux1").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("fieldAux1").min0()
                objetoSugestion.fieldAux1 = if (c.isNull(indexColumn)) null else c.getString(indexColumn)
            }

            indexColumn = c.getColumnIndex("fieldAux2").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("fieldAux2").min0()
                objetoSugestion.fieldAux2 = if (c.isNull(indexColumn)) null else c.getString(indexColumn)
            }

            indexColumn = c.getColumnIndex("fieldAux3").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("fieldAux3").min0()
                objetoSugestion.fieldAux3 = if (c.isNull(indexColumn)) null else c.getString(indexColumn)
            }

            indexColumn = c.getColumnIndex("fieldAux4").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("fieldAux4").min0()
                objetoSugestion.fieldAux4 = if (c.isNull(indexColumn)) null else c.getString(indexColumn)
            }

            indexColumn = c.getColumnIndex("createDate").min0()
            if ((if (c.isNull(indexColumn)) null else c.getString(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("createDate").min0()
                // The date comes back as text and is parsed into a Date. Any parse result,
                // including null, is assigned.
                var d: Date? =
                    DateUtil.formatSqliteToModel(if (c.isNull(indexColumn)) null else c.getString(indexColumn))
                objetoSugestion.createDate = d
            }

            indexColumn = c.getColumnIndex("versionDatabase").min0()
            // The integer columns are tested and read with getInt instead of getString. A NULL
            // cell still leaves the property at its default of null.
            if ((if (c.isNull(indexColumn)) null else c.getInt(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("versionDatabase").min0()
                objetoSugestion.versionDatabase = if (c.isNull(indexColumn)) null else c.getInt(indexColumn)
            }

            indexColumn = c.getColumnIndex("seqUser").min0()
            if ((if (c.isNull(indexColumn)) null else c.getInt(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("seqUser").min0()
                objetoSugestion.seqUser = if (c.isNull(indexColumn)) null else c.getInt(indexColumn)
            }

            indexColumn = c.getColumnIndex("sentAndReceived").min0()
            if ((if (c.isNull(indexColumn)) null else c.getInt(indexColumn)) == null) {
            } else {
                indexColumn = c.getColumnIndex("sentAndReceived").min0()
                objetoSugestion.sentAndReceived = if (c.isNull(indexColumn)) null else c.getInt(indexColumn)
            }

            return objetoSugestion
        }

        /**
         * The ids list must not be empty, because get(0) throws on an empty list. The first id is
         * written twice, which an IN list tolerates. For example, [5, 7] gives " id in ( 5,5,7)".
         */
        fun findIds(ids: List<Int>): MutableList<CommandLocal> {


            var sql = " id in ( " + ids.get(0)
            for (identificador in ids) {
                sql += ("," + identificador)
            }
            sql += ")"

            val finds: SelectList = SelectList(sql)
            DataBaseUtil.find(finds)
            return finds.results
        }

        /**
         * Matches on seqUser, not row id. If several rows share the value, only the first returned
         * row is given back.
         */
        fun findBy(seqUser : Int):CommandLocal?{

            var  sql = " seqUser = " + seqUser
            val finds: SelectList = SelectList(sql)
            DataBaseUtil.find(finds)
            if( finds.results.size > 0 ) {
                return finds.results.get(0)
            }else{
                return null
            }
        }

        /**
         * Passes no filter, so the ids of every row are collected.
         */
        fun findAll(): MutableList<Int> {
            val finds: SelectIDS = SelectIDS(null)
            DataBaseUtil.find(finds)
            return finds.results
        }

        /**
         * Selects rows still marked 0. Rows whose sentAndReceived is NULL do not match "= 0" in
         * SQL and are not returned.
         */
        fun findAllNotSend(): MutableList<Int> {

            val finds: SelectIDS = SelectIDS(" sentAndReceived = 0 ")
            DataBaseUtil.find(finds)

            if( finds.results.size > 0 ) {
                Log.d("GetNewInstance", "Pegou Alguma coisa" )
                for (id in finds.results){
                    Log.d("GetNewInstance", "id = " + id )
                }
            }else{
                Log.d("GetNewInstance", "Pegou Nada" )
            }

            return finds.results
        }


        /**
         * The comparison is strict: seqUser 10 returns rows with seqUser 11 and above, never 10
         * itself.
         */
        fun findAllWithIdMore(seqUser : Int): MutableList<Int> {
            var where : String = " seqUser > " +seqUser
            val finds: SelectIDS = SelectIDS(where)
            DataBaseUtil.find(finds)
            if( finds.results.size > 0 ) {
                Log.d("GetNewInstance", "Pegou Alguma coisa findAllWithIdMore " )
                for (id in finds.results){
                    Log.d("GetNewInstance", " findAllWithIdMoreid = " + id )
                }
            }else{
                Log.d("GetNewInstance", " findAllWithIdMore Pegou Nada" )
            }

            return finds.results
        }

        /**
         * Uses the same IN-list construction as findIds, so ids must be non-empty. The statement
         * goes straight to execScriptNoSelectLocal rather than through a Find.
         */
        fun delete(ids: MutableList<Int>) {
            var sql = " id in ( " + ids.get(0)
            for (identificador in ids) {
                sql += ("," + identificador)
            }
            sql += ")"
            DataBaseUtil.execScriptNoSelectLocal("delete from " + "COMMAND_LOCAL" + " where " + sql, "executado", false,null)
        }

        /**
         * Marks the listed rows as sent by setting the value that findAllNotSend excludes and
         * getIdLastCommandSend includes. ids must be non-empty.
         */
        fun updatedSendReceived(ids: MutableList<Int>) {
            var sql = " id in ( " + ids.get(0)
            for (identificador in ids) {
                sql += ("," + identificador)
            }
            sql += ")"
            DataBaseUtil.execScriptNoSelectLocal("update  " + "COMMAND_LOCAL" + " set sentAndReceived = 1 where " + sql, "executado", false,null)
        }

        /**
         * Returns the highest seqUser among rows marked sent. With none sent, the aggregate's NULL
         * reads as 0.
         */
        fun getIdLastCommandSend(): Int {

            var sql = " sentAndReceived = 1 "

            val finds: CommandLocal.SelectListLastSend = CommandLocal.SelectListLastSend(sql)
            DataBaseUtil.find(finds)
            if (finds.results.size > 0) {
                return finds.results.get(0)
            } else {
                return 0
            }
        }

        /**
         * The null filter makes the max run over every row, sent or not.
         */
        fun getIdLastCommandSendFromAll(): Int {

            var sql = null

            val finds: CommandLocal.SelectListLastSend = CommandLocal.SelectListLastSend(sql)
            DataBaseUtil.find(finds)
            if (finds.results.size > 0) {
                return finds.results.get(0)
            } else {
                return 0
            }
        }


        /**
         * Removes every row of the table without any condition.
         */
        fun deleteAll() {
            DataBaseUtil.execScriptNoSelectLocal("delete from " + "COMMAND_LOCAL ", "executado", false,null)
        }

        /**
         * The value fetched is the highest seqUser, and CommandLocal.findBy here is the companion
         * lookup by seqUser, not the instance lookup by row id. On an empty table it searches for
         * seqUser 0.
         */
        fun getCommandLast(): CommandLocal? {

           val id = getIdLastCommandSendFromAll()

            return CommandLocal.findBy( id )

        }

    }


}
