/*
 * Maps rows of the ENTRANCE_PRODUCT_CATEGORY table onto objects and back. Each row links an item
 * product entrance to a category value, with an optional amount. Saves and deletes turn this
 * object into SQL scripts that DataBaseUtil runs. Reads build a SelectID or SelectList query
 * object and pass it to DataBaseUtil.find, which hands the cursor back to setFieldsLocal; each row
 * then becomes an object through setFieldsInObject. Related models come back as new instances that
 * carry only their id.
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

class EntranceProductCategory : Model(), DAOProtocol, Parcelable {

    var entranceProductItem: ItemProductEntrance = ItemProductEntrance()
    var categoryValue: CategoryValue = CategoryValue()
    var amount: Int? = null
    /**
     * ID comes first in this column order, which is why setFieldsInObject reads the id from cursor
     * column 0. Both model references are stored as integer foreign keys to the ID columns of
     * their tables.
     */
    override fun getScriptTableBefore35orInitial(): String = " CREATE TABLE  ENTRANCE_PRODUCT_CATEGORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, entranceProductItem INT ,categoryValue INT ,amount INT , FOREIGN KEY(entranceProductItem) REFERENCES ITEM_PRODUCT_ENTRANCE(ID) , FOREIGN KEY(categoryValue) REFERENCES CATEGORY_VALUE(ID) );"

    /**
     * The command carries the insert script built with the current id and the id as text, so it is
     * meant for rows that already have an id.
     */
    override fun getCommandLocalInsert(): CommandLocal? = ReplicationUtil.defaultCommandLocal(null,
                TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id),
                id.toString(), getNameTableInDatabase())

    /**
     * Each MODEL entry gets its foreign-key script from a new instance of the referenced model, so
     * the script depends only on that class and not on the values in this object.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val fieldModels: MutableList<FieldModel> = ArrayList()
            fieldModels.add(FieldModel("entranceProductItem", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("entranceProductItem", ItemProductEntrance())))
            fieldModels.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())))
            fieldModels.add(FieldModel("amount", EnumTypeFields.INT,20))
            return fieldModels
        }
    override fun getNameTableInDatabase(): String = "ENTRANCE_PRODUCT_CATEGORY"

    /**
     * The result stays null when no row matches, so callers must handle a null return.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(EntranceProductCategory(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    /**
     * An id of 0 marks a row that has not been stored yet, so it is inserted with a null id; any
     * other id updates the existing row. The method returns true in both branches.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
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

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the int 1 is written, so none of the fields go into the parcel.
        dest.writeInt(1)
    }

    class SelectID internal constructor(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: EntranceProductCategory? = null

        @Throws(java.lang.Exception::class)
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (null == resultConection) {
                return
            }
            // If more than one row comes back, each row overwrites result, so the last row wins.
            var continueRead = resultConection.moveToFirst()
            if (!continueRead) return
            do {
                result = setFieldsInObject(resultConection)
                continueRead = resultConection.moveToNext()
            } while (continueRead)
        }

    }

    class SelectList internal constructor(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<EntranceProductCategory?> = ArrayList()

        @Throws(java.lang.Exception::class)
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (null == resultConection) {
                return
            }
            var continueRead = resultConection.moveToFirst()
            if (!continueRead) return
            do {
                // Rows are added in cursor order, and an empty cursor leaves the list empty.
                results.add(setFieldsInObject(resultConection))
                continueRead = resultConection.moveToNext()
            } while (continueRead)
        }

        override fun getFindScriptLocal(): String = "Select * from ENTRANCE_PRODUCT_CATEGORY " + filterLocal

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntranceProductCategory> = object : Parcelable.Creator<EntranceProductCategory> {
            override fun createFromParcel(parcel: Parcel): EntranceProductCategory {
                // The marker int is read back so the parcel position matches what writeToParcel
                // wrote. The object returned is a new, empty instance.
                parcel.readInt()
                return EntranceProductCategory()

            }

            override fun newArray(size: Int): Array<EntranceProductCategory?> {
                return arrayOfNulls(size)
            }
        }

        fun listByItemEntrance(idItemProductEntrance: Int): MutableList<EntranceProductCategory?> {
            // The id is joined straight into the filter text, so an id of 7 gives "
            // entranceProductItem = 7".
            val filter: String = " entranceProductItem = " + idItemProductEntrance
            val list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        fun findAll(): MutableList<EntranceProductCategory?> {
            val list = SelectList(null)
            DataBaseUtil.find(list)
            return list.results
        }

        @Throws(java.lang.Exception::class)
        fun setFieldsInObject(c: Cursor): EntranceProductCategory {
            val entranceProductCategory = EntranceProductCategory()
            entranceProductCategory.id = c.getInt(0)
            entranceProductCategory.entranceProductItem = ItemProductEntrance()
            // When the column is null, the related object keeps its default id instead of taking a
            // value from the row.
            if (!c.isNull(min0(c.getColumnIndex("entranceProductItem")))) {
                entranceProductCategory.entranceProductItem.id = c.getInt(min0(c.getColumnIndex("entranceProductItem")))
            }
            entranceProductCategory.categoryValue = CategoryValue()
            if (!c.isNull(min0(c.getColumnIndex("categoryValue")))) {
                entranceProductCategory.categoryValue.id = c.getInt(min0(c.getColumnIndex("categoryValue")))
            }
            // A null column leaves amount null rather than 0, so a missing amount and a zero
            // amount stay different.
            entranceProductCategory.amount = if (!c.isNull(min0(c.getColumnIndex("amount")))) c.getInt(min0(c.getColumnIndex("amount"))) else null
            return entranceProductCategory
        }
    }
}
