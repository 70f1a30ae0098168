/*
 * Keeps a queue of pending photo work in PROCESS_PHOTO. Each entry names a table, a row id in that
 * table, a link and a process type of 'U' or 'D'. createUpdate and createDelete build unsaved
 * entries, which saveLocal inserts because their id is still 0. The companion finders select
 * entries by type and table through SelectList, which orders by id, and the findIDs variants wrap
 * the result in a ProcessPhotoAux with the row ids. Entries are cleared afterwards in bulk by
 * table and type, one by one from a list, or all at once.
 */
package com.galrerio.model

import android.database.Cursor
import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.min0

class ProcessPhoto : Model(), DAOProtocol {
    var tableName: String? = null
    /**
     * Id of the row in tableName that this entry refers to.
     */
    var idTable: Int? = null
    /**
     * 'U' for update or 'D' for delete, as set by createUpdate and createDelete and matched by the
     * finders.
     */
    var typeProcess: String? = null
    var link: String? = null

    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  PROCESS_PHOTO (ID INTEGER PRIMARY KEY AUTOINCREMENT, tableName VARCHAR (50) ,idTable INT ,typeProcess VARCHAR (10) ,link VARCHAR (1000) );"
    }

    /**
     * Looks the entry up through SelectID with a fresh ProcessPhoto model; returns null when no
     * row matches.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val selectID = SelectID(ProcessPhoto(), id)
        DataBaseUtil.find(selectID)
        return selectID.result
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<ProcessPhoto> = mutableListOf()
        /**
         * Ascending id order returns entries oldest first, given the AUTOINCREMENT key.
         */
        override fun getFindScriptLocal(): String {
            return ("Select * from "
                    + ProcessPhoto().getNameTableInDatabase()
                    + filterLocal
                    + (" order by id asc "))
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            resultConection.apply {
                if (this?.moveToFirst() == true) {
                    do {
                        this.let { results.add(ProcessPhoto.setFieldsInObject(it)) }
                    } while (this.moveToNext())
                }
            }
        }
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: ProcessPhoto? = null
        /**
         * A null cursor returns early; if several rows come back, only the last is kept.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            resultConection.apply {
                if (resultConection.moveToFirst()) {
                    do {
                        this.let { result = ProcessPhoto.setFieldsInObject(it) }
                    } while (this.moveToNext())
                }
            }
        }
    }

    companion object {
        fun findAllDelete(table: String): List<ProcessPhoto> {
            // Single quotes in the table name are doubled so the value stays inside the SQL string
            // literal; for example, O'X becomes 'O''X'.
            val additionalLocalFilter = "typeProcess ='D' and tableName = '${table.replace("'", "''")}'"
            val selectList = SelectList(additionalLocalFilter)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * ids and objects are filled in the same order, so ids[i] is the idTable of objects[i]; a
         * null idTable appears as 0.
         */
        fun findIDsDelete(table: String): ProcessPhotoAux {
            var useThis = findAllDelete(table)
            val ids: MutableList<Int> = mutableListOf()
            useThis.forEach {
                ids.add(it.idTable ?: 0)
            }
            val processPhotoAux = ProcessPhotoAux()
            processPhotoAux.ids = ids
            processPhotoAux.objects = useThis
            return processPhotoAux
        }

        fun findAllUpdate(table: String): List<ProcessPhoto> {
            // Same filter as findAllDelete, but with type 'U'.
            val additionalLocalFilter = "typeProcess ='U' and tableName = '${table.replace("'", "''")}' "
            val selectList = SelectList(additionalLocalFilter)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        fun findIDsUpdate(table: String): ProcessPhotoAux {
            var useThis = findAllUpdate(table)
            val ids: MutableList<Int> = mutableListOf()
            useThis.forEach {
                ids.add(it.idTable ?: 0)
            }
            val processPhotoAux = ProcessPhotoAux()
            processPhotoAux.ids = ids
            processPhotoAux.objects = useThis
            return processPhotoAux
        }

        /**
         * Removes every queued entry of both types for all tables.
         */
        fun deleteAll() {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from PROCESS_PHOTO",
                "",
                false,
                null
            )
        }

        /**
         * Both the type and the table values are quote-escaped before being placed in the
         * statement.
         */
        fun deleteAllWith(table: String, type: String) {
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from PROCESS_PHOTO where typeProcess ='${type.replace("'", "''")}' and tableName = '${table.replace("'", "''")}'",
                "",
                false,
                null
            )
        }

        /**
         * Unlike the table and type overload, this removes only the given entries, so entries
         * queued after the list was read remain.
         */
        fun deleteAllWith(list: List<ProcessPhoto>) {
            list.forEach {
                DataBaseUtil.delete(it)
            }
        }

        fun createUpdate(nameTable: String, idObject: Int, link: String): ProcessPhoto {
            return create(nameTable, idObject, "U", link)
        }

        fun createDelete(nameTable: String, idObject: Int, link: String): ProcessPhoto {
            return create(nameTable, idObject, "D", link)
        }

        /**
         * Returns a new entry with id 0; it is stored only when saveLocal is called on it.
         */
        private fun create(
            nameTable: String,
            idObject: Int,
            type: String,
            link: String
        ): ProcessPhoto {
            val processPhoto = ProcessPhoto()
            processPhoto.tableName = nameTable
            processPhoto.idTable = idObject
            processPhoto.typeProcess = type
            processPhoto.link = link
            return processPhoto
        }

        /**
         * Reads the id from column 0 and the other columns by name, keeping SQL nulls as null.
         */
        fun setFieldsInObject(c: Cursor): ProcessPhoto {
            val processPhoto = ProcessPhoto()
            processPhoto.id = c.getInt(0)
            processPhoto.tableName = c.getStringOrNull(c.getColumnIndex("tableName").min0())
            processPhoto.idTable = c.getIntOrNull(c.getColumnIndex("idTable").min0())
            processPhoto.typeProcess = c.getStringOrNull(c.getColumnIndex("typeProcess").min0())
            processPhoto.link = c.getStringOrNull(c.getColumnIndex("link").min0())
            return processPhoto
        }
    }

    /**
     * VARCHAR sizes match the lengths in the create script.
     */
    override fun getFieldsScript(): List<FieldModel> {
        var list: MutableList<FieldModel> = mutableListOf()
        list.add(FieldModel("tableName", EnumTypeFields.VARCHAR, 50))
        list.add(FieldModel("idTable", EnumTypeFields.INT, 0))
        list.add(FieldModel("typeProcess", EnumTypeFields.VARCHAR, 10))
        list.add(FieldModel("link", EnumTypeFields.VARCHAR, 1000))
        return list
    }

    override fun getNameTableInDatabase(): String {
        return "PROCESS_PHOTO"
    }

    /**
     * An id of 0 means the entry is inserted, otherwise it is updated; the method always returns
     * true.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) DataBaseUtil.insertLocal(
            this,
            DataBaseUtil.insertLocalScriptNormal(this, null)
        )
        else DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        return true
    }

    override fun isNeedSequence(): Boolean = true

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    /**
     * No replication command is built for these entries.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return null
    }

    override fun deleteLocal(): Boolean {
            DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }
}
