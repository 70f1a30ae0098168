/*
 * Maps the CATEGORY_VALUE table to CategoryValue objects, where each row holds a description and a
 * foreign key to one CATEGORY row. saveLocal inserts when id is 0 and updates otherwise, while
 * getCommandLocalInsert builds the insert as a replication command that carries the current id.
 * The companion methods build a SelectID or SelectList finder, pass it to DataBaseUtil.find, and
 * return what setFieldsLocal gathered through setFieldsInObject. The current store's setting can
 * switch SelectList's sort from description to id, and delete removes each value of one category
 * row by row.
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
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class CategoryValue : Model(), DAOProtocol {

    var desc: String? = null
    var category: Category = Category()

    override fun getCommandLocalInsert(): CommandLocal {
        val commandLocal = ReplicationUtil.defaultCommandLocal(
            null, TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, id),
            id.toString(), getNameTableInDatabase()
        )
        return commandLocal
    }


    /**
     * Here category comes first and desc second, which matches the CREATE statement's columns
     * after ID.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val fields: MutableList<FieldModel> = ArrayList()
        fields.add(
            FieldModel(
                "category", EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal(
                    "category", Category()
                )
            )
        )
        fields.add(FieldModel("desc", EnumTypeFields.CHAR, 30))
        return fields
    }


    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun getNameTableInDatabase(): String {
        return "CATEGORY_VALUE"
    }

    override fun validateSave(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * An id of 0 means a new row, inserted with a null id; any other id updates the existing row.
     * The method returns true whatever happened.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0)
            DataBaseUtil.insertLocal(
                this,
                DataBaseUtil.insertLocalScriptNormal(
                    this,
                    null
                )
            )
        else
            DataBaseUtil.updateLocal(
                this,
                DataBaseUtil.updateLocalScript(
                    this
                )
            )

        return true
    }

    /**
     * Initial table SQL, in which ID autoincrements and category references CATEGORY(ID).
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  CATEGORY_VALUE (ID INTEGER PRIMARY KEY AUTOINCREMENT, category INT ,desc CHAR (30) " +
                ", FOREIGN KEY(category) REFERENCES CATEGORY(ID) );"
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: CategoryValue? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return

            // Each row overwrites result, so with several rows the last one is kept. With none,
            // result stays null.
            do {
                result =
                    setFieldsInObject(
                        resultConection
                    )
            } while (resultConection.moveToNext())

        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<CategoryValue> =
            ArrayList()
        /**
         * This text follows "order by" in the query. It must be changed before DataBaseUtil.find
         * runs, because getFindScriptLocal reads it then.
         */
        var orderBy: String = "desc asc"
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return

            do {
                results.add(
                    setFieldsInObject(
                        resultConection
                    )
                )
            } while (resultConection.moveToNext())

        }

        /**
         * With the filter " category = 7" and the default order, the query ends in " category = 7
         * order by desc asc".
         */
        override fun getFindScriptLocal(): String =
            "Select * from ${CategoryValue().getNameTableInDatabase() + filterLocal}" + " order by $orderBy"

    }

    companion object {

        fun findByID(id: Int): CategoryValue? {
            val finder: FindID =
                SelectID(
                    CategoryValue(), id
                )
            DataBaseUtil.find(finder)
            return (finder as SelectID).result
        }

        /**
         * With no session store, sortStockTypes counts as 0. Only the value 1 switches the sort to
         * id; any other value keeps sorting by desc.
         */
        fun findByOrderbyParameter(category: Int): List<CategoryValue> {
            val filter = " category = $category"
            val isSortStockTypes =
                ParameterUtil.Session.store?.sortStockTypes ?: 0

            val find: Find = SelectList(
                filter
            )
            if (isSortStockTypes == 1) { //ordenar por codigo
                (find as SelectList).orderBy = " id asc"
            }
            DataBaseUtil.find(find)
            return (find as SelectList).results
        }


        /**
         * Same filter as findByOrderbyParameter, but it always sorts by desc, whatever the store
         * setting.
         */
        fun findBy(category: Int): MutableList<CategoryValue> {
            val filter = " category = $category"
            val find: Find = SelectList(
                filter
            )
            DataBaseUtil.find(find)
            return (find as SelectList).results
        }

        /**
         * A null filter loads the values of every category.
         */
        fun findAll(): MutableList<CategoryValue> {
            val find: Find = SelectList(
                null
            )
            DataBaseUtil.find(find)
            return (find as SelectList).results
        }


        /**
         * Column 0 is the id. category is always a new Category that holds only its id, which
         * stays at its default when the column is NULL. desc is null for a NULL column.
         */
        fun setFieldsInObject(c: Cursor): CategoryValue {
            val item =
                CategoryValue()
            item.id = c.getInt(0)

            item.category = Category()
            if (!c.isNull(c.getColumnIndex("category").min0()))
                item.category.id = c.getInt(c.getColumnIndex("category").min0())

            item.desc = if (c.isNull(c.getColumnIndex("desc").min0())) null
            else c.getString(c.getColumnIndex("desc").min0())


            return item


        }


        /**
         * Loads the values of that category first, then deletes them one at a time through
         * DataBaseUtil.delete. When nothing matches, nothing is deleted.
         */
        fun delete(category: Int) {
            for (item in findBy(
                category
            )) {
                DataBaseUtil.delete(item)
            }
        }
    }
}
