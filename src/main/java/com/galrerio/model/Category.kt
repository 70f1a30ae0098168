/*
 * Maps the CATEGORY table to Category objects, each holding a type id, a description of up to 30
 * characters and a foreign key to STORE. saveLocal writes a row, and getCommandLocalInsert builds
 * the same insert as a replication command. Reads work through the nested SelectList and SelectID
 * finders. The companion methods build a finder, pass it to DataBaseUtil.find, and return what
 * setFieldsLocal collected through setFieldsInObject. Type and store come back as empty objects
 * that carry only their ids.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcel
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

class Category : Model(), DAOProtocol, Parcelable {
    var type: TypeProduct? = null
    var desc: String? = null
    var store: Store = Store()

    /**
     * saveLocal passes null here, but this insert script is built with the current id. The id is
     * also passed as text together with the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        val commandLocal = ReplicationUtil.defaultCommandLocal(
            null, TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, id),
            id.toString(), getNameTableInDatabase()
        )
        return commandLocal
    }

    override fun validateDelete(): String? {
        return null
    }

    /**
     * The fields follow the column order of the CREATE statement after ID. The store entry carries
     * the foreign key script that points at Store.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val fields: MutableList<FieldModel> = ArrayList()
        fields.add(FieldModel("type", EnumTypeFields.MODEL, null, true))
        fields.add(FieldModel("desc", EnumTypeFields.CHAR, 30))
        fields.add(
            FieldModel(
                "store", EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal(
                    "store", Store()
                )
            )
        )
        return fields.toList()
    }


    override fun findBy(id: Int): DAOProtocol? {
        return Category.findByID(id)
    }

    override fun getNameTableInDatabase(): String {
        return "CATEGORY"
    }

    override fun validateSave(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * An id of 0 marks an unsaved category, so it is inserted with a null id. Any other id updates
     * the existing row. The method returns true whatever the insert or update did.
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

    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  CATEGORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, type INT ,desc CHAR (30) ,store INT " +
                ", FOREIGN KEY(store) REFERENCES STORE(ID) );"
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Category> = ArrayList()
        /**
         * Adds every cursor row to results in query order. A null or empty cursor leaves results
         * empty.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return

            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())

        }

        /**
         * The filter text is appended straight after the table name, and the sort by desc
         * ascending always comes last.
         */
        override fun getFindScriptLocal(): String =
            "Select * from ${Category().getNameTableInDatabase() + filterLocal}" + " order by desc asc"

    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: Category? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return

            // Each row overwrites result, so the last row read is kept. With no rows, result stays
            // null.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())

        }
    }


    override fun describeContents(): Int = 0

    /**
     * Writes a single int. Creator reads it back and discards it, so a Category rebuilt from a
     * parcel has default field values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            val res = Category()
            parcel.readInt()
            return res
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }


    companion object {


        /**
         * Runs SelectList with no filter, so it returns every category sorted by desc.
         */
        fun findByStore(): List<Category> {
            val find: Find = SelectList(
                null
            )
            DataBaseUtil.find(find)
            return (find as SelectList).results
        }

        fun findByType(type: TypeProduct): MutableList<Category> {
            return findByTypeID(type.id)
        }

        /**
         * The id is embedded as text, so typeId 4 gives the filter " type = 4".
         */
        fun findByTypeID(typeId: Int): MutableList<Category> {
            val filter = " type = $typeId"
            val find: Find = SelectList(
                filter
            )
            DataBaseUtil.find(find)
            return (find as SelectList).results
        }


        fun findByIDD(id: Int): MutableList<Category> {
            val filter = " id = $id"
            val find: Find = SelectList(
                filter
            )

            DataBaseUtil.find(find)
            return (find as SelectList).results
        }

        /**
         * Returns null when no row matches.
         */
        fun findByID(id: Int): Category? {
            val finder: FindID = SelectID(Category(), id)
            DataBaseUtil.find(finder)
            return (finder as SelectID).result
        }


        /**
         * Column 0 is read as the id, which is the table's first column. type and store are always
         * new objects. Their id keeps its default when the column is NULL, and desc becomes null
         * in that case.
         */
        fun setFieldsInObject(c: Cursor): Category {
            val item = Category()
            item.id = c.getInt(0)

            item.type = TypeProduct()
            if (!c.isNull(c.getColumnIndex("type").min0()))
                item.type!!.id = c.getInt(c.getColumnIndex("type").min0())

            item.desc = if (c.isNull(c.getColumnIndex("desc").min0())) null
            else c.getString(c.getColumnIndex("desc").min0())

            item.store = Store()
            if (!c.isNull(c.getColumnIndex("store").min0()))
                item.store.id = c.getInt(c.getColumnIndex("store").min0())


            return item


        }


        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Creator()


    }
}
