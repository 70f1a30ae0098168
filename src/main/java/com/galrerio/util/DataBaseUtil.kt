/*
 * Builds SQLite scripts from model field descriptions, runs them on the shared local database and
 * records insert, update and delete scripts as replication commands. Models describe themselves
 * through DAOProtocol (table name, id column, getFieldsScript), and ReflectionFields supplies
 * their current values. formatFieldsToScriptUpdate turns each value into a SQL literal, and the
 * insert and update builders join those literals into statements. Writes go through
 * execScriptNoSelectLocal and reads through queryLocal. Both first poll ControlAccessBD until no
 * other access is running, then wrap the work in ControlAccessBD.start and finish. A plain insert
 * reads its new row id back through SelectLastID before its replication command is stored.
 */
package com.galrerio.util

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumField
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.ReflectionFields
import com.galrerio.enums.CommandEnum
import com.galrerio.model.CommandLocal
import com.galrerio.model.Model
import com.galrerio.model.TypeProduct
import com.galrerio.role.SequenceRole
import com.galrerio.util.ParameterUtil.ControlAccessBD
import com.galrerio.util.ParameterUtil.ControlReplication
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

class DataBaseUtil {


    companion object {
        /**
         * Column definition for an auto-incrementing integer key named ID. It is a var, so any
         * code can change it for every later use.
         */
        var DEFAULT_ID = "ID INTEGER PRIMARY KEY AUTOINCREMENT"
        var DEFAULT_ID_NAME = "ID"

        // function to performance of saves
        fun enableDatabaseSyncForPerformance(sQLiteDatabase: SQLiteDatabase?) {
            // WAL lets readers run alongside a writer, and synchronous NORMAL syncs to disk less
            // often than FULL. Both calls are skipped when the database is null.
            sQLiteDatabase?.enableWriteAheadLogging()
            sQLiteDatabase?.execSQL("PRAGMA synchronous = NORMAL")
        }

        // full sync, favouring data consistency over speed
        fun disableDatabaseSyncForPerformance(sQLiteDatabase: SQLiteDatabase?) {
            // Turns WAL off again and makes SQLite sync on every commit.
            sQLiteDatabase?.disableWriteAheadLogging()
            sQLiteDatabase?.execSQL("PRAGMA synchronous = FULL")
        }


        /**
         * validateSave returns null when the model is valid; any other value skips saveLocal and
         * leaves the result false. The replication error check runs whenever a user is logged in,
         * even if the save was skipped or failed.
         */
        fun save(model: DAOProtocol): Boolean {
            var retorno = false
            var msgValidade = model.validateSave()
            if (msgValidade == null) {
                retorno = model.saveLocal()
            }

            if (LoginUtil.isLogged()) {
                ReplicationUtil.testErrorInReplication()
            }

            return retorno
        }

        /**
         * The same as save(model), except that the model must be a TypeProduct, or the cast below
         * throws a ClassCastException. The edit flag is passed on to saveLocalWithEdit.
         */
        fun save(model: DAOProtocol, edit: Boolean): Boolean {
            var retorno = false
            var msgValidade = model.validateSave()
            if (msgValidade == null) {
                retorno = (model as TypeProduct).saveLocalWithEdit(edit)
            }

            if (LoginUtil.isLogged()) {
                ReplicationUtil.testErrorInReplication()
            }

            return retorno
        }

        /**
         * Runs deleteLocal only when validateDelete returns null. Unlike save, it never calls the
         * replication error check.
         */
        fun delete(model: DAOProtocol): Boolean {
            var msgValidade = model.validateDelete()
            if (msgValidade == null) {
                return model.deleteLocal()
            }
            return false
        }

        fun find(find: Find) {
            find.executeLocal()
        }

        /**
         * Builds a SQLite table constraint. For example, column PRODUCT_ID with foreign table T
         * and id ID gives " FOREIGN KEY(PRODUCT_ID) REFERENCES T(ID) ".
         */
        fun getScriptForeingKeyLocal(
            nameColumn: String,
            foreignClass: DAOProtocol
        ): String {
            return " FOREIGN KEY($nameColumn) REFERENCES ${foreignClass.getNameTableInDatabase()}(${foreignClass.getIdName()}) "
        }

        fun createTableScript(model: DAOProtocol): String {
            return model.getScriptTableBefore35orInitial()
        }

        /**
         * Puts the model's id column first, followed by a comma and the column list built by
         * getScriptToCreateTable, all inside CREATE TABLE.
         */
        fun createTableScriptCurrent(model: DAOProtocol): String {
            var nameTable = model.getNameTableInDatabase()
            var idScript = model.getIdScript() + ", "
            var create = " CREATE TABLE  " + nameTable + " (" + idScript + getScriptToCreateTable(
                model.getFieldsScript()
            ) + ");"
            return create
        }

        /**
         * Joins column definitions with commas. A field whose specialScript is not for a MODEL
         * type replaces its own definition with that script. A MODEL field's specialScript is set
         * aside in scriptTemp and added after all columns, because SQLite requires table
         * constraints to follow every column definition.
         */
        fun getScriptToCreateTable(fields: List<FieldModel>): String {
            var scritpFinal = StringBuilder("")
            var scriptTemp = StringBuilder("")
            for (field in fields) {
                // The comma is decided by whether the output is still empty, so the first field
                // gets no leading comma.
                if (scritpFinal.toString() != "") {
                    scritpFinal.append(",")
                }
                if (field.specialScript != null) {
                    if (field.type != EnumTypeFields.MODEL) {
                        val special = field.specialScript
                        scritpFinal.append(special)
                        continue
                    } else {
                        val special = field.specialScript
                        // scriptTemp already carries its leading comma, so the final append still
                        // produces valid separators. For example, "name VARCHAR(50)" plus a MODEL
                        // field "prod_id" with a foreign-key script gives "name … (50) ,prod_id …
                        // ,FOREIGN KEY(...)…".
                        scriptTemp.append(("," + special))
                    }
                }
                scritpFinal.append(field.name)
                if (field.type == EnumTypeFields.CHAR || field.type == EnumTypeFields.VARCHAR) {
                    scritpFinal.append(" " + field.type.desc + " ")
                    scritpFinal.append("(")
                    // CHAR and VARCHAR fields must have a length, or the !! throws a
                    // NullPointerException.
                    scritpFinal.append(field.length?.toString()!!)
                    scritpFinal.append(") ")
                } else {
                    scritpFinal.append(" " + field.type.desc + " ")
                }
            }

            return scritpFinal.append(scriptTemp).toString()

        }

        /**
         * There is one placeholder for the id plus one for each field, in getFieldsScript order,
         * and values must be bound in that same order. For example, table T with id ID and fields
         * a and b gives " INSERT INTO T(ID,a,b) VALUES (?,?,? ) ".
         */
        fun insertLocalScriptPrepared(model: DAOProtocol): String {
            val fieldsParam = StringBuilder(" INSERT INTO ")
            fieldsParam.append(model.getNameTableInDatabase())
            fieldsParam.append("(")
            fieldsParam.append(model.getIdName())

            val fieldsParamInterrogation = StringBuilder("(?")

            for (field in model.getFieldsScript()) {
                fieldsParam.append(("," + field.name))
                fieldsParamInterrogation.append(",?")
            }

            return fieldsParam.append(") VALUES ").append(fieldsParamInterrogation).append(" ) ")
                .toString()
        }

        /**
         * Builds a literal INSERT from reflected field values. Fields whose literal is "NULL" are
         * left out so that column defaults apply. The model's isNeedSequence flag decides whether
         * the id comes from the database or from SequenceRole.
         */
        fun insertLocalScriptNormal(model: DAOProtocol, id: Int?): String {
            var scriptFinal: String = ""
            var namesTemp: StringBuilder? = null
            var valuesTemp: StringBuilder? = null

            // This branch lets SQLite assign the id unless an id is passed in. At least one field
            // must survive the filter, or namesTemp stays null and the !! below throws.
            if (!model.isNeedSequence()) {
                for (field in ReflectionFields.getFields(model)) {
                    var nameField = field.name
                    var valueField = field.value
                    if (nameField == null || nameField == "hiddenFieldToDatabase") {
                        continue
                    }
                    // The first kept field is always written, even when its literal is "NULL";
                    // only later fields are dropped on "NULL". With id 7 and first field name =
                    // 'a', the script starts "INSERT INTO T(id,name" with values "(7,'a'".
                    if (namesTemp == null) {
                        if (id == null) {
                            namesTemp = StringBuilder(("INSERT INTO "))
                            namesTemp.append(model.getNameTableInDatabase())
                            namesTemp.append(("("))
                            namesTemp.append(nameField)
                            valuesTemp = StringBuilder(
                                "(" + formatFieldsToScriptUpdate(
                                    model,
                                    nameField,
                                    valueField
                                )
                            )
                        } else {
                            namesTemp = StringBuilder(("INSERT INTO "))
                            namesTemp.append(model.getNameTableInDatabase())
                            namesTemp.append(("(id,"))
                            namesTemp.append(nameField)
                            valuesTemp = StringBuilder(
                                ("(" + id + "," + formatFieldsToScriptUpdate(
                                    model,
                                    nameField,
                                    valueField
                                ))
                            )
                        }
                    } else {
                        var valueFieldFormatted =
                            formatFieldsToScriptUpdate(model, nameField, valueField)
                        if (valueFieldFormatted != "NULL") {
                            namesTemp.append((",$nameField"))
                            valuesTemp!!.append(("," + valueFieldFormatted))
                        }
                    }
                }

                namesTemp!!.append((")VALUES"))
                namesTemp.append(valuesTemp!!)
                namesTemp.append((")"))

                scriptFinal = namesTemp.toString()
            } else {
                // In this branch the id is always written explicitly: either the passed id or the
                // next value from SequenceRole. The model must be a Model, because the chosen id
                // is stored back into it before any field is read.
                var fields = ReflectionFields.getFields(model)
                namesTemp = StringBuilder(("INSERT INTO "))
                namesTemp.append(model.getNameTableInDatabase())
                namesTemp.append(("(id"))
                var nextSequence: Int = if (id == null) {
                    SequenceRole.getNextSequenceOF(model)
                } else {
                    id
                }
                valuesTemp = StringBuilder(("(" + nextSequence))
                (model as? Model)!!.id = nextSequence
                for (field in fields) {
                    var nameField = field.name
                    var valueField = field.value

                    if (nameField == null || nameField == "hiddenFieldToDatabase") {
                        continue
                    }

                    var valueFormated = formatFieldsToScriptUpdate(model, nameField, valueField)

                    // The same "NULL" filter as above, but applied to every field, since the id
                    // already fills the first slot.
                    if (valueFormated != "NULL") {
                        namesTemp.append((",$nameField"))
                        valuesTemp.append(("," + valueFormated))
                    }
                }

                namesTemp.append((")VALUES"))
                namesTemp.append(valuesTemp)
                namesTemp.append((")"))

                scriptFinal = namesTemp.toString()
            }

            return scriptFinal
        }

        /**
         * Finds the field description with the same name and turns the value into a SQL literal
         * for its type. If no description matches, every type check fails and the result is an
         * empty string.
         */
        fun formatFieldsToScriptUpdate(model: DAOProtocol, name: String, value: Any?): String {

            var modelField: FieldModel? = null
            for (itemCurrent in model.getFieldsScript()) {
                if (itemCurrent.name == name) {
                    modelField = itemCurrent
                    break
                }
            }

            if (modelField?.type == EnumTypeFields.CHAR || modelField?.type == EnumTypeFields.VARCHAR) {

                if (value == null || value !is String) {
                    return "NULL"
                }

                // For fields that the replication check selects, single quotes are doubled, which
                // is SQL escaping: O'Neil becomes 'O''Neil'. For all other fields the quotes are
                // removed, giving 'ONeil'. A null or non-String value gives NULL.
                if (ControlReplication.isFieldSaveCommandReplication(model, name)) {
                    return "'" + value.toString().replace("'", "''") + "'"
                } else {
                    return "'" + value.toString().replace("'", "") + "'"
                }
            }

            if (modelField?.type == EnumTypeFields.INT || modelField?.type == EnumTypeFields.DOUBLE ||
                modelField?.type == EnumTypeFields.FLOAT || modelField?.type == EnumTypeFields.REAL
            ) {
                // A numeric column with a null or non-numeric value is written as 0, not NULL. It
                // therefore stays in the insert scripts, which only drop "NULL".
                if (value == null || !((value is Short || value is Int || value is Double || value is Float || value is Long || value is Byte))) {
                    return "0"
                }
                return value.toString()
            }

            if (modelField?.type == EnumTypeFields.DATE) {
                if (value == null || value !is Date) {
                    return "NULL"
                }
                return ("'" + DateUtil.formatDateToSqlLite(value) + "'")
            }

            if (modelField?.type == EnumTypeFields.DATEMIL) {
                if (value == null || value !is Date) {
                    return "NULL"
                }
                return ("'" + DateUtil.formatDateMilToSqlLite(value) + "'")
            }

            // An enum value is stored by its EnumField id. A value that is not an EnumField gives
            // NULL.
            if (modelField?.type == EnumTypeFields.ENUM) {
                if (value == null) {
                    return "NULL"
                }
                return getIDToSaveFromEnum(value)
            }

            if (modelField?.type == EnumTypeFields.MODEL) {

                if (value == null || value !is Model) {
                    return "NULL"
                }

                // An unsaved referenced model (id 0) gives NULL, so the foreign-key column is left
                // out of inserts. It gives 0 only when putValueForce is true.
                if (value.getIdValue() == 0) {
                    if (modelField?.putValueForce == null || !modelField.putValueForce!!) {
                        return "NULL"
                    } else {
                        return "0"
                    }
                }
                return (value.getIdValue().toString())
            }

            return ""
        }

        fun getIDToSaveFromEnum(value: Any?): String {
            if (value is EnumField) {
                return value.getId().toString()
            }
            return "NULL"
        }

        /**
         * Builds an UPDATE holding only the fields whose literal differs from the stored row. The
         * stored row is loaded through findBy on the model's id, and both sides are compared after
         * formatting. The model must be a Model for the id lookup.
         */
        fun updateLocalScript(model: DAOProtocol): String {
            var namesTemp1 = StringBuilder(("UPDATE "))
            namesTemp1.append(model.getNameTableInDatabase())
            namesTemp1.append(" SET ")

            var count = 0
            for (field in ReflectionFields.getFields(model)) {
                var nameField = field.name
                var valueField = field.value

                if (nameField == null || nameField == "hiddenFieldToDatabase") {
                    continue
                }

                // A field counts as changed unless a stored field with the same name formats to
                // the same literal. If findBy returns null, every field is written.
                var isNotEqual = true

                // verify if value is equal to bd
                var dbModelToCompare = model.findBy((model as? Model)!!.getIdValue())
                // The stored copy is loaded again for each field, so the comparison always uses
                // the current database state. Example: with only name changed on row 5, the result
                // is "UPDATE T SET name='x' WHERE ID = 5".
                if (dbModelToCompare != null) {
                    var fieldsDbE = ReflectionFields.getFields(dbModelToCompare)
                    for (fieldDbE in fieldsDbE) {
                        var nameFieldDbE = fieldDbE.name
                        var valueFieldDbE = fieldDbE.value
                        if (nameFieldDbE != null && nameFieldDbE == nameField) {
                            var valueFormEquals =
                                formatFieldsToScriptUpdate(model, nameField, valueField)
                            var valueFormEqualsBD = formatFieldsToScriptUpdate(
                                dbModelToCompare,
                                nameFieldDbE,
                                valueFieldDbE
                            )
                            if (valueFormEquals == valueFormEqualsBD) {
                                isNotEqual = false
                            }
                        }
                    }
                }

                if (isNotEqual) {
                    if (count == 0) {
                        namesTemp1.append(
                            (nameField + "="
                                    + formatFieldsToScriptUpdate(model, nameField, valueField))
                        )
                    } else {
                        namesTemp1.append(
                            ("," + nameField + "="
                                    + formatFieldsToScriptUpdate(model, nameField, valueField))
                        )
                    }
                    count++
                }
            }

            var namesTemp = namesTemp1.append(" WHERE ").append(model.getIdName()).append(" = ")
                .append(model.getIdValue())

            // When nothing changed the result is an empty string. execScriptNoSelectLocal treats
            // that as success without touching the database.
            if (count == 0) {
                return ""
            }
            return namesTemp.toString()
        }

        fun deleteLocalScript(model: DAOProtocol): String {
            return "DELETE FROM " + model.getNameTableInDatabase() + " WHERE " + model.getIdName() + "=" + model.getIdValue()
        }

        /**
         * whereFields is inserted as given, so it must already be valid SQL.
         */
        fun findLocalScript(model: DAOProtocol, whereFields: String): String {
            return "select * from " + model.getNameTableInDatabase() + " where " + whereFields
        }

        /**
         * Falls back to CHAR when no field description has the given name.
         */
        fun getTypeField(model: DAOProtocol, fieldName: String): EnumTypeFields {
            for (itemCurrent in model.getFieldsScript()) {
                if (itemCurrent.name == fieldName) {
                    return itemCurrent.type
                }
            }
            return EnumTypeFields.CHAR
        }

        fun createTableLocal(script: String) {
            execScriptNoSelectLocal(script, "create table sucess local", false, null)
        }

        fun showErrorScript(script: String) {
        }

        /**
         * If execution fails, nothing else runs and no replication command is stored. Without a
         * sequence, the id is read back with LAST_INSERT_ROWID. This must happen before
         * insertCommand, which records the model's id.
         */
        fun insertLocal(model: DAOProtocol, script: String) {
            if (!execScriptNoSelectLocal(script, "insert sucess local", false, null)) return
            if (!model.isNeedSequence()) {
                var s = SelectLastID(null)
                find(s)
                model.setID(s.lastId!!)
            }
            // notSaveScript turns off replication recording for this model. The model must be a
            // Model, or the !! throws.
            if (!(model as? Model)!!.notSaveScript) {
                ReplicationUtil.insertCommand(
                    model,
                    script,
                    (model as? Model)!!.id.toString(),
                    CommandEnum.INSERT
                )
            }
        }

        /**
         * The replication command is recorded before the script runs, and it is recorded whether
         * or not the execution then succeeds.
         */
        fun updateLocal(model: DAOProtocol, script: String) {
            if (!(model as? Model)!!.notSaveScript) {
                ReplicationUtil.insertCommand(
                    model,
                    script,
                    (model as? Model)!!.id.toString(),
                    CommandEnum.UPDATE
                )
            }
            execScriptNoSelectLocal(script, "update sucess local", false, null)
        }

        /**
         * Same order as updateLocal: the command is recorded first, then the DELETE runs.
         */
        fun deleteLocal(model: DAOProtocol, script: String) {
            if (!(model as? Model)!!.notSaveScript) {
                ReplicationUtil.insertCommand(
                    model,
                    script,
                    (model as? Model)!!.id.toString(),
                    CommandEnum.DELETE
                )
            }
            execScriptNoSelectLocal(script, "Delete sucess local", false, null)
        }

        // *** table command *** //

        fun execScriptNoSelectLocal(
            script: String,
            msg: String,
            saveCommand: Boolean,
            command: CommandLocal?
        ): Boolean {

            // A blank script returns true without waiting, connecting or recording a command.
            // updateLocalScript relies on this when nothing changed.
            if (script.trim() == "") {
                return true
            }

            // The command is stored only for a logged-in user. A given CommandLocal goes through
            // save, which validates it first; otherwise a default command is built from the
            // script.
            if (saveCommand && LoginUtil.isLogged()) {
                if (command != null) {
                    save(command)
                } else {
                    ReplicationUtil.createAndSaveCommandDefaultToScript(script)
                }
            }

            // Blocks the calling thread until ControlAccessBD reports no running access, then
            // marks its own access as running.
            DataBaseUtil.waitingOtherConnections() // wait all connections

            // Start to connect
            ControlAccessBD.start()
            var dataBase = ParameterUtil.Database.dbConnection!!.writableDatabase

            // On an exception the script and message are printed and false is returned. The
            // finally block still closes the connection when needClose is set and always calls
            // finish, so the flag does not stay set.
            try {
                dataBase.execSQL(script)
            } catch (e: Exception) {
                print(script)
                print(e.localizedMessage)
                return false
            } finally {
                if (ParameterUtil.Database.needClose) {
                    dataBase.close()
                }

                // finish connect
                ControlAccessBD.finish()
            }

            // Marks data for sending only after the script succeeded. Unlike the recording above,
            // this does not depend on login.
            if (saveCommand) {
                ControlReplication.putNeedSendToServer()
            }
            return true
        }

        /**
         * Adds a document with the error type, the current time, the login state and the signature
         * check to the Firestore collection "errors_android". The write is asynchronous, and both
         * listeners ignore the outcome.
         */
        fun logErro(typeError: String) {
            var firestore = FirebaseFirestore.getInstance()
            var mapId = hashMapOf(
                "type_erro" to typeError, "registerDate" to Date(),
                "isLogged" to LoginUtil.isLogged(),
                "signature" to ValidateSignatureUtil.isValidSignature()
            )

            firestore.collection("errors_android").add(mapId)
                .addOnSuccessListener { documentReference -> }
                .addOnFailureListener { e -> }
        }

        /**
         * Transaction control goes through the same waiting and ControlAccessBD bracketing as any
         * other script.
         */
        fun beginTranscation() {
            execScriptNoSelectLocal("begin transaction", "executado Begin tran", false, null)
        }

        fun commitTranscation() {
            execScriptNoSelectLocal("commit", "executado commit", false, null)
        }

        fun rollbackTranscation() {
            execScriptNoSelectLocal("rollback", "executado rollback", false, null)
        }

        /**
         * Runs the script directly, with no waiting, no ControlAccessBD bracketing and no
         * exception handling. The connection is always closed afterwards, whatever needClose says.
         */
        fun execScriptNoSelectLocalCleaned(script: String) {
            var dataBase = ParameterUtil.Database.dbConnection!!.writableDatabase
            dataBase.execSQL(script)
            dataBase.close()
        }

        /**
         * An exception from the query or from setFieldsLocal is printed and swallowed, so the Find
         * keeps whatever values it had before. This path never closes the database.
         */
        fun queryLocal(findP: Find) {

            DataBaseUtil.waitingOtherConnections() // wait all connections

            // Start to connect
            ControlAccessBD.start()

            var dataBase = ParameterUtil.Database.dbConnection!!.readableDatabase
            var cursor: Cursor? = null

            try {

                cursor = dataBase.rawQuery(findP.getFindScriptLocal(), null)

                // The cursor is closed in finally, so setFieldsLocal must copy out everything it
                // needs before returning.
                findP.setFieldsLocal(cursor)

            } catch (e: Exception) {
                print(e.localizedMessage)
            } finally {
                cursor?.close()

                // finish connect
                ControlAccessBD.finish()
            }
        }

        // Reads the row id generated by the last insert
        class SelectLastID(filterLocal: String?) : Find(filterLocal) {
            /**
             * Stays null when the cursor is null or empty. In that case insertLocal's lastId!!
             * throws.
             */
            public var lastId: Int? = null

            /**
             * LAST_INSERT_ROWID returns the rowid of the most recent successful insert on the same
             * SQLite connection.
             */
            override fun getFindScriptLocal(): String {
                return "SELECT LAST_INSERT_ROWID()"
            }

            /**
             * Logs a Firestore error and returns when there is no cursor or no first row. Any
             * exception from logging is swallowed.
             */
            override fun setFieldsLocal(resultConection: Cursor?) {

                if (resultConection == null) {
                    try {
                        logErro("resultConection null")

                    } catch (e: Exception) {
                    }
                    return
                }

                if (!resultConection.moveToFirst()) {
                    try {
                        logErro("!resultConection.moveToFirst() true")

                    } catch (e: Exception) {
                    }
                    return
                }

                // The query yields one row, so the loop runs once. With more rows the last one
                // would win.
                do {
                    lastId = resultConection.getInt(0)
                } while (resultConection.moveToNext())
            }

        }

        /**
         * Each call creates a new DBHelper.
         */
        fun openDatabaseLocal(app: Context): DBHelper {
            return DBHelper(app)
        }

        /**
         * Closes the shared helper before deleting, so no open connection keeps the file in use.
         */
        fun deleteDatabaseLocal() {
            ParameterUtil.Database.dbConnection?.close()
            var file = File(ParameterUtil.Database.pathDatabase)
            // SQLiteDatabase.deleteDatabase removes the database file along with its journal and
            // WAL companion files.
            SQLiteDatabase.deleteDatabase(file)
        }


        /**
         * Polls the ControlAccessBD.isRunning flag in a series of loops. After each loop exits,
         * the next one checks the flag again, so access that starts again in between keeps the
         * caller waiting.
         */
        private fun waitingOtherConnections() {
            while (ControlAccessBD.isRunning) {
                // The unit is microseconds, so 20000 is a 20 ms pause and 30000 below is 30 ms.
                TimeUnit.MICROSECONDS.sleep(20000)
            }

            while (ControlAccessBD.isRunning) {
                TimeUnit.MICROSECONDS.sleep(30000)
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }

            while (ControlAccessBD.isRunning) {
                sleepThread()
            }
        }

        /**
         * Sleeps a random 1000 to 20000 microseconds, that is 1 to 20 ms, so that waiting threads
         * do not all poll at the same moment.
         */
        private fun sleepThread() {
            val timeSleep = (1000..20000).random()
            TimeUnit.MICROSECONDS.sleep(timeSleep.toLong())
        }


    }
}
