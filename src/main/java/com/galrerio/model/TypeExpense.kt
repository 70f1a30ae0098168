/*
 * Stores and loads expense types in the TYPE_EXPENSE SQLite table; each type holds a description,
 * a numeric code and an allowDeleted value. Companion lookups wrap a filter in SelectID or
 * SelectList and run it through DataBaseUtil.find. The finders turn each cursor row into an object
 * with setFieldsInObject, which also calls setDesc. As a result, codes 1 to 6 always show the
 * description from CodeTypeExpenseEnum rather than the stored text. Save, delete and the local
 * insert command go through DataBaseUtil and ReplicationUtil, in the same way as the other models.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class TypeExpense : Model(), DAOProtocol {

    var desc: String? = null
    var code: Int? = null
    var allowDeleted: Int? = null

    /**
     * Replaces desc with the enum description for codes 1 to 6. A null code, or any other code,
     * leaves desc as it is.
     */
    fun setDesc() {
        if (code != null && code == 1) {
            desc = CodeTypeExpenseEnum.GENERAL.desc
        }

        if (code != null && code == 2) {
            desc = CodeTypeExpenseEnum.OPERATION_EXPENSE.desc
        }

        if (code != null && code == 3) {
            desc = CodeTypeExpenseEnum.GOODS_RECEIPT.desc
        }

        if (code != null && code == 4) {
            desc = CodeTypeExpenseEnum.TAX.desc
        }

        if (code != null && code == 5) {
            desc = CodeTypeExpenseEnum.REMOVE_PRODUCT.desc
        }

        if (code != null && code == 6) {
            desc = CodeTypeExpenseEnum.COMISSION.desc
        }
    }

    companion object {
        fun findAll(): List<TypeExpense> {
            val find = SelectList(null)
            DataBaseUtil.find(find)

            return find.results
        }

        fun findByID(id: Int): TypeExpense? {
            val find = TypeExpense.SelectID(TypeExpense(), id)
            DataBaseUtil.find(find)
            return find.result
        }

        /**
         * Returns the first matching row in ascending description order, or null when no row has
         * this code.
         */
        fun findByCode(code: Int): TypeExpense? {
            val filter = " " + "code" + " =  " + code

            val find = SelectList(filter)
            DataBaseUtil.find(find)

            return if (find.results.size == 0) null else find.results[0]
        }

        /**
         * The id is read from column 0 and the other values by column name, with SQL NULL kept as
         * null. setDesc runs last, so it can override the desc value just read from the row.
         */
        fun setFieldsInObject(c: Cursor): TypeExpense {
            val typePackProduct = TypeExpense()
            typePackProduct.setID(c.getInt(0))
            typePackProduct.desc = if (c.isNull(c.getColumnIndex("desc").min0())) null else c.getString(c.getColumnIndex("desc").min0())
            typePackProduct.code = if (c.isNull(c.getColumnIndex("code").min0())) null else c.getInt(c.getColumnIndex("code").min0())
            typePackProduct.allowDeleted = if (c.isNull(c.getColumnIndex("allowDeleted").min0())) null else c.getInt(c.getColumnIndex("allowDeleted").min0())

            typePackProduct.setDesc()
            return typePackProduct
        }
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: TypeExpense? = null

        /**
         * With several rows, the last one read stays in result; a null or empty cursor leaves
         * result null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                result = TypeExpense.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(
        filterLocal: String?
    ) : Find(filterLocal) {
        var results = mutableListOf<TypeExpense>()

        override fun getFindScriptLocal(): String {
            // Rows are sorted by the desc column in ascending order.
            return "Select * from TYPE_EXPENSE${filterLocal} order by ${"desc"} asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(TypeExpense.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Delegates to findByID and returns null when no row matches.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, this.id),
            this.id.toString(),
            this.getNameTableInDatabase()
        )
    }

    override fun getScriptTableBefore35orInitial(): String {
        return "" +
                "CREATE TABLE  TYPE_EXPENSE " +
                "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "desc" + " CHAR (20) ," + "code" + " INT ," + "allowDeleted" + " INT " +
                ");"
    }

    override fun getFieldsScript(): List<FieldModel> {
        val result = mutableListOf<FieldModel>()

        result.add(FieldModel("desc", EnumTypeFields.CHAR, 20))
        result.add(FieldModel("code", EnumTypeFields.INT, 0))
        result.add(FieldModel("allowDeleted", EnumTypeFields.INT, 0))

        return result
    }

    override fun getNameTableInDatabase(): String {
        return "TYPE_EXPENSE"
    }

    /**
     * An id of 0 inserts a new row, and any other id updates the existing row; the method returns
     * true in both cases.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null)) else DataBaseUtil.updateLocal(
            this,
            DataBaseUtil.updateLocalScript(this)
        )

        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))

        return true
    }

    override fun isNeedSequence(): Boolean = true

    override fun validateDelete(): String? = null

    override fun validateSave(): String? = null
}
