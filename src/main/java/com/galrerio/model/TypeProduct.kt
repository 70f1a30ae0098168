/*
 * Maps product-type records to and from the TYPE_PRODUCT table and carries them as Parcelable
 * objects. Queries are SelectID and SelectList objects passed to DataBaseUtil.find, which fill
 * result or results row by row through the companion's setFieldsInObject. When saving, saveLocal
 * chooses between insert and update from the id, and saveLocalWithEdit from a caller's flag. Both
 * build their scripts from getFieldsScript's column list.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcelable

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import kotlinx.parcelize.Parcelize

@Parcelize
class TypeProduct : Model(), DAOProtocol, Parcelable {


    var desc: String? = null
    var visible: Int? = null
    var withValueCateg: Int? = null
    var noRemoveStock: Int? = null
    var isService: Int? = null

    /**
     * Lists five columns for the insert and update scripts, and toList hands them back as a new
     * read-only List.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val result = ArrayList<FieldModel>()

        result.add(FieldModel("desc", EnumTypeFields.CHAR, 20))

        result.add(FieldModel("visible", EnumTypeFields.INT, 0))
        result.add(FieldModel("withValueCateg", EnumTypeFields.INT, 0))

        result.add(FieldModel("noRemoveStock", EnumTypeFields.INT, 0))
        result.add(FieldModel("isService", EnumTypeFields.INT, 0))

        return result.toList();

    }

    override fun getNameTableInDatabase(): String {
        return "TYPE_PRODUCT"
    }

    /**
     * A zero id means a new row, inserted without an explicit id; otherwise the row with this id
     * is updated. Always returns true.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
                DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {  DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this)) }
        return true
    }

    // inserts when not editing, otherwise updates the existing row
    fun saveLocalWithEdit(edit: Boolean): Boolean {
        // The flag alone decides here, and the id is not checked as it is in saveLocal.
        if (edit == false) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }


    /**
     * Unlike saveLocal, this passes the current id into the insert script. It wraps the script as
     * an SQL CommandLocal keyed by the id as text and tagged with the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL,  DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())
    }


    /**
     * Both validations always return null.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun isNeedSequence() = true

    /**
     * Runs the same SelectID query as the companion's findByID, and the receiving object's own
     * fields play no part.
     */
    override fun findBy(id: Int) :DAOProtocol? {
        val resultConection = SelectID(TypeProduct(), id)
        DataBaseUtil.find(resultConection)
        return resultConection.result
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {


        var result: TypeProduct? = null


        /**
         * Every row overwrites result, so the last row wins. A null or empty cursor leaves it
         * null.
         */
        override fun setFieldsLocal(c: Cursor?) {
            if (c == null) {
                return
            }
            if (c.moveToFirst() == false) {
                return
            }
            do {
                result = setFieldsInObject(c)
            } while (c.moveToNext())

        }


    }


    class SelectList(filterlocal: String?) : Find(filterlocal) {

        override fun getFindScriptLocal(): String {
            // A space is inserted before the filter text, then a fixed ordering on desc is
            // appended.
            return "Select * from " + TypeProduct().getNameTableInDatabase() + " " + filterLocal + " order by desc asc";

        }

        var results: MutableList<TypeProduct> = ArrayList<TypeProduct>()

        /**
         * One object is added per row in cursor order, and with no rows the list stays empty.
         */
        override fun setFieldsLocal(c: Cursor?) {
            if (c == null) {
                return
            }
            if (c.moveToFirst() == false) {
                return
            }
            do {
                results.add(setFieldsInObject(c))
            } while (c.moveToNext())

        }


    }

    companion object {

        /**
         * Filters on visible = 1, so rows with visible 0 or NULL are left out.
         */
        fun findAllVisible(): List<TypeProduct> {
            val resultConection = TypeProduct.SelectList(" visible = 1 ")
            DataBaseUtil.find(resultConection)
            return resultConection.results
        }

        fun findAll(): List<TypeProduct> {
            val resultConection = TypeProduct.SelectList(null)
            DataBaseUtil.find(resultConection)
            return resultConection.results
        }

        fun setFieldsInObject(c: Cursor): TypeProduct {
            val result = TypeProduct()
            // column 0 is the ID
            result.id = c.getInt(0)
            // Each column index passes through min0 before the NULL check, and a NULL column gives
            // null.
            result.desc = if (c.isNull(c.getColumnIndex("desc").min0())) {
                null
            } else c.getString(c.getColumnIndex("desc").min0())
            result.visible = if (c.isNull(c.getColumnIndex("visible").min0())) {
                null
            } else c.getInt(c.getColumnIndex("visible").min0())
            result.withValueCateg = if (c.isNull(c.getColumnIndex("withValueCateg").min0())) {
                null
            } else c.getInt(c.getColumnIndex("withValueCateg").min0())
            // noRemoveStock and isService are only assigned inside these outer non-null checks, so
            // a NULL leaves the property at its default null.
            if ( !c.isNull(c.getColumnIndex("noRemoveStock").min0())) {
                result.noRemoveStock = if (c.isNull(c.getColumnIndex("noRemoveStock").min0())) {
                    null
                } else c.getInt(c.getColumnIndex("noRemoveStock").min0())
            }
            if ( !c.isNull(c.getColumnIndex("isService").min0())) {
                result.isService = if (!c.isNull(c.getColumnIndex("isService").min0())) {
                     c.getInt(c.getColumnIndex("isService").min0())
                } else {null}
            }
            return result
        }

        fun findByID(id: Int): TypeProduct? {
            val resultConection = SelectID(TypeProduct(), id)
            DataBaseUtil.find(resultConection)
            return resultConection.result
        }


    }

    /**
     * Creates only desc, visible and withValueCateg besides ID. noRemoveStock and isService appear
     * in getFieldsScript but not in this script.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  TYPE_PRODUCT (ID INTEGER PRIMARY KEY AUTOINCREMENT, desc CHAR (20) ,visible INT ,withValueCateg INT );"
    }

}
