/*
 * Persists records with month, year and isAdditionCount integer columns in the COMISSION table,
 * using DataBaseUtil for every read and write. Reads build a SelectID or SelectList, pass it to
 * DataBaseUtil.find, and then read the result or results that setFieldsInObject filled from the
 * cursor. saveLocal inserts when id is 0 and updates otherwise. deleteBy cascades a removal
 * through the UserComission and Expense records tied to a commission before deleting the
 * commission itself.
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
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil

class Comission : Model(), DAOProtocol {

    var month: Int? = null
    var year: Int? = null
    var isAdditionCount: Int? = null

    class SelectID(model: DAOProtocol, id: Int) :
        FindID(model, id) {
        /**
         * Stays null for a null or empty cursor. With several rows, the last row read is kept.
         */
        var result: Comission? = null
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

    class SelectList(filterLocal: String?) : Find(filterLocal) {

        /**
         * Gets one entry per row, in cursor order, and is never cleared between find calls.
         */
        var results = mutableListOf<Comission>()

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
            // No ordering is requested, so rows arrive in whatever order the database returns. The
            // filter follows the table name after a single space.
            return "Select * from ${Comission().getNameTableInDatabase()} $filterLocal "
        }
    }

    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(Comission(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    companion object {

        /**
         * Does the same lookup as the instance findBy, but needs no existing instance and returns
         * the Comission type directly.
         */
        fun findByID(id: Int): Comission? {
            val select = SelectID(Comission(), id)
            DataBaseUtil.find(select)
            return select.result
        }

        /**
         * Returns the first matching row, or null when no row matches. When several rows share the
         * month and year, the others are ignored, and which one comes first depends on the
         * database's row order.
         */
        fun findBy(month: Int, year: Int): Comission? {
            val select = SelectList(" month = $month and year = $year")
            DataBaseUtil.find(select)
            if (select.results.size == 0) {
                return null
            } else {
                return select.results[0]
            }
        }

        fun findAll(): MutableList<Comission> {
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }


        // Removes the commission of the month together with its user commissions and their expenses
        fun deleteBy(month: Int, year: Int) {
            // Returns without deleting anything when no commission matches the month and year.
            // Deletion runs from the leaves up: each user commission's expenses go first, then
            // that user commission, then the commission itself. This order removes every child
            // record before its parent.
            val comission = findBy(month = month, year = year) ?: return
            val listUserComission = UserComission.findBy(comission = comission.id)
            for (userComission in listUserComission) {
                // A null entry in the list is looked up with id 0.
                val listExpense = Expense.listByComission(userComission?.id ?: 0)
                for (expense in listExpense) {
                    DataBaseUtil.delete(expense)
                }
                DataBaseUtil.delete(userComission)
            }
            DataBaseUtil.delete(comission)
        }


        /**
         * Reads the id from column 0 and each other column by name. A column that is SQL NULL
         * gives a null property: a NULL month leaves month null.
         */
        fun setFieldsInObject(c: Cursor): Comission {
            val obj = Comission()
            obj.id = c.getInt(0)
            obj.month = if (c.isNull(c.getColumnIndex("month").min0())) null else c.getInt(c.getColumnIndex("month").min0())
            obj.year = if (c.isNull(c.getColumnIndex("year").min0())) null else c.getInt(c.getColumnIndex("year").min0())
            obj.isAdditionCount = if (c.isNull(c.getColumnIndex("isAdditionCount").min0())) null else c.getInt(c.getColumnIndex("isAdditionCount").min0())
            return obj
        }

    }

    override fun validateSave(): String? {

        return null
    }

    override fun validateDelete(): String? {
        return null
    }


    override fun getNameTableInDatabase(): String = "COMISSION"

    override fun getScriptTableBefore35orInitial(): String {
        // Holds the same three columns that getFieldsScript declares, after the autoincrement ID.
        return "  CREATE TABLE  COMISSION (ID INTEGER PRIMARY KEY AUTOINCREMENT ,month INT, year INT ,isAdditionCount INT);"
    }

    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(
            null, TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase()
        )
    }

    /**
     * Declares each of the three columns as INT with size 20.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val result = mutableListOf<FieldModel>()
        result.add(
            FieldModel(
                "month",
                EnumTypeFields.INT,
                20
            )
        )
        result.add(
            FieldModel(
                "year",
                EnumTypeFields.INT,
                20
            )
        )
        result.add(
            FieldModel(
                "isAdditionCount",
                EnumTypeFields.INT,
                20
            )
        )
        return result
    }


    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * An id of 0 means the record is not stored yet, so it is inserted with a script built without
     * an id. Any other id updates its row. The method returns true once the call returns.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))

        }
        return true
    }

    /**
     * Deletes only this row and returns true. Unlike deleteBy, it leaves the related user
     * commissions and expenses in place.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

}
