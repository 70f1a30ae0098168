/*
 * Stores and reads rows of the COMMAND_RECEIVED table as CommandReceived objects. Each nested Find
 * subclass builds one SELECT and copies the cursor into its own result field. The companion
 * functions create one of these, hand it to DataBaseUtil.find, and then read that field. The order
 * is fixed: the query must run before the result is read, or the result still holds its starting
 * value. All row-to-object reads go through setFieldsInObject, and commandLocal turns a stored row
 * into a CommandLocal.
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
import java.util.ArrayList
import java.util.Date

class CommandReceived : Model(), DAOProtocol {

    /**
     * Loads one row by primary key into result; the caller reads result after DataBaseUtil.find
     * has run.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {

        var result: CommandReceived? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // Every row is mapped and the last one is kept; a primary-key lookup gives at most one
            // row.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }

    /**
     * Runs SELECT * with the given filter text placed after the table name, and collects every row
     * into results in ascending id order.
     */
    class SelectList(filterLocal: String) : Find(filterLocal) {

        var results: MutableList<CommandReceived> = ArrayList()

        /**
         * filterLocal is joined as raw SQL, so callers must pass text that fits right after the
         * table name.
         */
        override fun getFindScriptLocal(): String = "Select * from " + CommandReceived().getNameTableInDatabase() +
                    this.filterLocal + " order by id asc"

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Reads the largest versionDatabase in the whole table; any filter is ignored because the
     * script does not append filterLocal.
     */
    class SelectBiggerOFDatabase(filterLocal: String?) : Find(filterLocal) {

        var bigger: Int = 0

        override fun getFindScriptLocal(): String = "Select max(versionDatabase) from " + CommandReceived().getNameTableInDatabase()

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                // The column is named by its expression text, so the label must match the SELECT
                // exactly.
                val index = min0(resultConection.getColumnIndex("max(versionDatabase)"))
                // MAX over an empty table still returns one row holding NULL, which becomes 0
                // here. Rows with versions 3 and 7 give 7; no rows give 0.
                bigger = (if (resultConection.isNull(index)) null else resultConection.getInt(index)) ?: 0
            } while (resultConection.moveToNext())
        }

    }

    /**
     * Same pattern as SelectBiggerOFDatabase, but over idInServer, and with filterLocal appended
     * to the script.
     */
    class SelectBiggerIdInServer(filterLocal: String?) : Find(filterLocal) {

        var bigger: Int = 0

        override fun getFindScriptLocal(): String = "Select max(idInServer) from " + CommandReceived().getNameTableInDatabase() + this.filterLocal

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                val index = min0(resultConection.getColumnIndex("max(idInServer)"))
                bigger = (if (resultConection.isNull(index)) null else resultConection.getInt(index)) ?: 0
            } while (resultConection.moveToNext())
        }

    }

    var command: String? = null

    var typeCommand: TypeCommandEnum? = null

    var fieldAux1: String? = null
    var fieldAux2: String? = null
    var fieldAux3: String? = null
    var fieldAux4: String? = null


    var createDate: Date? = null

    /**
     * A schema version number, stored as a nullable int and queried through SelectBiggerOFDatabase
     * and findAllWithNotExecuted.
     */
    var versionDatabase: Int? = null

    /**
     * Stored as an int; the shown queries treat 0 as not run and 1 as run.
     */
    var executed: Int? = null

    var idSeqUser: Int? = null

    var seqLocal: Int? = null

    var idInServer: Int? = null

    /**
     * Builds a new CommandLocal on every access, so changes to the returned object do not reach
     * this row.
     */
    val commandLocal: CommandLocal
        get() {
            val newCommand = CommandLocal()
            newCommand.command = command
            newCommand.typeCommand = typeCommand
            newCommand.fieldAux1 = fieldAux1
            newCommand.fieldAux2 = fieldAux2
            newCommand.fieldAux3 = fieldAux3
            newCommand.fieldAux4 = fieldAux4
            newCommand.createDate = createDate
            newCommand.versionDatabase = versionDatabase
            // A row with no seqLocal produces seqUser 0. The fields executed, idSeqUser and
            // idInServer are not copied across.
            newCommand.seqUser = if (seqLocal == null) 0 else seqLocal!!
            // Every command built from a received row is marked with sentAndReceived set to 1.
            newCommand.sentAndReceived = 1
            return newCommand
        }

    /**
     * The column names and their order match getFieldsScript; ID is the autoincrement key that
     * setFieldsInObject reads at position 0.
     */
    override fun getScriptTableBefore35orInitial(): String = "CREATE TABLE  COMMAND_RECEIVED (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "command VARCHAR (100000) ," +
                "typeCommand INT ," +
                "fieldAux1 VARCHAR (1000) ," +
                "fieldAux2 VARCHAR (1000) ," +
                "fieldAux3 VARCHAR (1000) ," +
                "fieldAux4 VARCHAR (1000) ," +
                "createDate DATE ," +
                "versionDatabase INT ," +
                "executed INT ," +
                "idSeqUser INT ," +
                "seqLocal INT," +
                "idInServer INT );"

    /**
     * Runs a SelectID on a new instance and returns its result, which is null when no row has that
     * id.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(CommandReceived(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    /**
     * Describes the columns after ID as name, type and size; the typeCommand enum is stored as an
     * INT column.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        fields.add(FieldModel("command", EnumTypeFields.VARCHAR, 100000))
        fields.add(FieldModel("typeCommand", EnumTypeFields.ENUM, 0))
        fields.add(FieldModel("fieldAux1", EnumTypeFields.VARCHAR, 1000))
        fields.add(FieldModel("fieldAux2", EnumTypeFields.VARCHAR, 1000))
        fields.add(FieldModel("fieldAux3", EnumTypeFields.VARCHAR, 1000))
        fields.add(FieldModel("fieldAux4", EnumTypeFields.VARCHAR, 1000))
        fields.add(FieldModel("createDate", EnumTypeFields.DATE, 50))
        fields.add(FieldModel("versionDatabase", EnumTypeFields.INT, 0))
        fields.add(FieldModel("executed", EnumTypeFields.INT, 0))
        fields.add(FieldModel("idSeqUser", EnumTypeFields.INT, 0))
        fields.add(FieldModel("seqLocal", EnumTypeFields.INT, 0))
        fields.add(FieldModel("idInServer", EnumTypeFields.INT, 0))

        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "COMMAND_RECEIVED"
    }

    /**
     * An id of 0 means the row has not been stored yet, so it is inserted; any other id updates
     * the existing row. The method returns true in both cases.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }


    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    /**
     * Returns null, so saving a received command creates no CommandLocal of its own.
     */
    override fun getCommandLocalInsert(): CommandLocal? = null

    override fun isNeedSequence(): Boolean {
        return false
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    companion object {

        /**
         * Returns the rows not yet run, optionally limited to one version. For example, 5 gives
         * the filter " executed = 0  and versionDatabase = 5"; null keeps only the executed
         * condition.
         */
        fun findAllWithNotExecuted(versionDatabase: Int?): List<CommandReceived> {
            var filter = " executed = 0 "
            if (versionDatabase != null) {
                filter += " and versionDatabase = $versionDatabase"
            }
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Compares fieldAux1 with a fixed literal, so only rows with exactly that text are
         * returned.
         */
        fun findAllWithNotExecutedControlAjustDB(): List<CommandReceived> {
            val select = SelectList(" executed = 0 and fieldAux1 = 'CONTROL_AJUST_BD'")
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Looks up by seqLocal, not by id. Called through the class name, this resolves here and
         * not to the instance findBy(id). When several rows match, the one with the lowest id is
         * returned.
         */
        fun findBy(seqLocal: Int): CommandReceived? {
            val filter = " seqLocal = $seqLocal"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            if (select.results.isNotEmpty()) {
                return select.results[0]
            }
            return null
        }

        fun deleteAll() {
            // Removes every row with no condition, including rows already executed.
            DataBaseUtil.execScriptNoSelectLocal("delete from COMMAND_RECEIVED ", "executado", false, null)
        }

        fun deleteAllNotExecuted() {
            // Removes only rows whose executed is 0; executed and NULL rows stay.
            DataBaseUtil.execScriptNoSelectLocal("delete from COMMAND_RECEIVED where executed = 0", "executado", false, null)
        }

        fun getVersionBiggerOFDatabase(): Int {
            val select = SelectBiggerOFDatabase(null)
            DataBaseUtil.find(select)
            return select.bigger
        }

        /**
         * Counts rows whose executed is exactly 1; rows holding NULL or any other value are not
         * counted.
         */
        fun findHowMuchExecuted(): Int {
            val filter = " executed = 1 "
            val selectCount = CountMuch(filter)
            DataBaseUtil.find(selectCount)
            return selectCount.result
        }

        /**
         * Returns the largest seqLocal among that user's rows, or 0 if the user has none.
         */
        fun getVersionBiggerSeqFromUser(user: Int): Int {
            val filter = " idSeqUser = $user"
            val select = SelectBiggerOFSeqUser(filter)
            DataBaseUtil.find(select)
            return select.bigger
        }

        /**
         * Maps the cursor's current row; the caller must already have moved the cursor onto a row.
         * Columns are looked up by name, so their order in the SELECT does not matter beyond ID at
         * position 0.
         */
        fun setFieldsInObject(c: Cursor): CommandReceived {
            val command = CommandReceived()

            // column 0 is the ID primary key
            command.id = c.getInt(0)

            var index = min0(c.getColumnIndex("command"))
            command.command = if (c.isNull(index)) null else c.getString(index)

            index = min0(c.getColumnIndex("typeCommand"))
            // The stored int, or null, is turned back into TypeCommandEnum by
            // TypeCommandEnum.Find.getEnum.
            command.typeCommand = TypeCommandEnum.Find.getEnum(if (c.isNull(index)) null else c.getInt(index))

            index = min0(c.getColumnIndex("fieldAux1"))
            // A property is assigned only when its column is not SQL NULL; otherwise it keeps its
            // default of null. The same pattern is used below for the other optional columns.
            if ((if (c.isNull(index)) null else c.getString(index)) != null) {
                index = min0(c.getColumnIndex("fieldAux1"))
                command.fieldAux1 = if (c.isNull(index)) null else c.getString(index)
            }

            index = min0(c.getColumnIndex("fieldAux2"))
            if ((if (c.isNull(index)) null else c.getString(index)) != null) {
                index = min0(c.getColumnIndex("fieldAux2"))
                command.fieldAux2 = if (c.isNull(index)) null else c.getString(index)
            }

            index = min0(c.getColumnIndex("fieldAux3"))
            if ((if (c.isNull(index)) null else c.getString(index)) != null) {
                index = min0(c.getColumnIndex("fieldAux3"))
                command.fieldAux3 = if (c.isNull(index)) null else c.getString(index)
            }

            index = min0(c.getColumnIndex("fieldAux4"))
            if ((if (c.isNull(index)) null else c.getString(index)) != null) {
                index = min0(c.getColumnIndex("fieldAux4"))
                command.fieldAux4 = if (c.isNull(index)) null else c.getString(index)
            }

            index = min0(c.getColumnIndex("createDate"))
            if ((if (c.isNull(index)) null else c.getString(index)) != null) {
                index = min0(c.getColumnIndex("createDate"))
                // The stored text is turned into a Date only when it is present; a NULL column
                // leaves createDate null.
                command.createDate = DateUtil.formatSqliteToModel(if (c.isNull(index)) null else c.getString(index))
            }

            index = min0(c.getColumnIndex("versionDatabase"))
            command.versionDatabase = if (c.isNull(index)) null else c.getInt(index)

            index = min0(c.getColumnIndex("executed"))
            command.executed = if (c.isNull(index)) null else c.getInt(index)

            index = min0(c.getColumnIndex("idSeqUser"))
            if ((if (c.isNull(index)) null else c.getInt(index)) != null) {
                index = min0(c.getColumnIndex("idSeqUser"))
                command.idSeqUser = if (c.isNull(index)) null else c.getInt(index)
            }

            index = min0(c.getColumnIndex("seqLocal"))
            if ((if (c.isNull(index)) null else c.getInt(index)) != null) {
                index = min0(c.getColumnIndex("seqLocal"))
                command.seqLocal = if (c.isNull(index)) null else c.getInt(index)
            }

            index = min0(c.getColumnIndex("idInServer"))
            if ((if (c.isNull(index)) null else c.getInt(index)) != null) {
                index = min0(c.getColumnIndex("idInServer"))
                command.idInServer = if (c.isNull(index)) null else c.getInt(index)
            }

            return command
        }

        /**
         * Finds the highest seqLocal for the user, then loads that user's row with that seqLocal. If the
         * user has no rows, the max comes back as 0, so the lookup is for seqLocal = 0.
         */
        fun getCommandLast(idUser: Int): CommandLocal? {
            val seqLast = getVersionBiggerSeqFromUser(idUser)
            val select = SelectList(" idSeqUser = $idUser and seqLocal = $seqLast")
            DataBaseUtil.find(select)
            // If several rows share that user and seqLocal, the one with the lowest id is used,
            // and its CommandLocal copy is returned.
            val command = select.results.firstOrNull()
            return command?.commandLocal
        }

        /**
         * Returns the highest idInServer over all rows, or 0 when the table is empty or every
         * value is NULL.
         */
        fun getVersionBiggerIdFromServer(): Int {
            val select = SelectBiggerIdInServer(null)
            DataBaseUtil.find(select)
            return select.bigger
        }
    }

    /**
     * Reads the largest seqLocal that matches filterLocal; getVersionBiggerSeqFromUser passes a
     * filter on idSeqUser.
     */
    class SelectBiggerOFSeqUser(filterLocal: String) : Find(filterLocal) {

        var bigger: Int = 0

        override fun getFindScriptLocal(): String = "Select max(seqLocal) from ${CommandReceived().getNameTableInDatabase()}${this.filterLocal}"

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                val index = min0(resultConection.getColumnIndex("max(seqLocal)"))
                bigger = (if (resultConection.isNull(index)) null else resultConection.getInt(index)) ?: 0
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Counts the rows that match filterLocal; findHowMuchExecuted reads the count from result.
     */
    class CountMuch(filterLocal: String?) : Find(filterLocal) {

        var result: Int = 0

        override fun getFindScriptLocal(): String = "Select count(*) from ${CommandReceived().getNameTableInDatabase()}${this.filterLocal}"

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                // count(*) always returns exactly one row, and it is read by position 0 rather
                // than by column name. A NULL there leaves result at 0.
                val count = if (resultConection.isNull(0)) null else resultConection.getInt(0)
                result = if (count != null) min0(count) else 0
            } while (resultConection.moveToNext())
        }
    }
}
