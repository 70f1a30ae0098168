/*
 * Maps rows of the LOST_PRODUCT_ITEM_CATEGORY table to objects that link a LostProductItem to a
 * CategoryValue, with an optional amount. Reads go through the nested SelectID and SelectList
 * query objects. Each query is handed to DataBaseUtil.find, and its setFieldsLocal turns cursor
 * rows into instances through setFieldsInObject. Writes choose between insert and update based on
 * the inherited id. Parceling carries one int and no field values.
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

class LostProductItemCategory : Model(), DAOProtocol, Parcelable {
    /**
     * Starts as an empty LostProductItem; a row read from the database fills in only its id.
     */
    var lostProductItem =  LostProductItem()
    var categoryValue =  CategoryValue()
    var amount : Int? = null


    override fun getScriptTableBefore35orInitial(): String = " CREATE TABLE  LOST_PRODUCT_ITEM_CATEGORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, lostProductItem INT ,categoryValue INT ,amount INT);"
    /**
     * Query for one row by id; result stays null when the cursor is null or has no rows.
     */
    class SelectID(model : DAOProtocol, id : Int) : FindID(model , id){
        var result : LostProductItemCategory? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            // Each row overwrites result, so if the cursor holds several rows the last one is
            // kept.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }
    class SelectList(filterLocal : String?) : Find(filterLocal){
        var results : MutableList<LostProductItemCategory> = mutableListOf()

        override fun getFindScriptLocal(): String = "Select * from ${TABLE_NAME} ${filterLocal}"

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }

    override fun isNeedSequence(): Boolean  = true
    /**
     * Both validations return null whatever the object's state.
     */
    override fun validateSave(): String? = null
    override fun validateDelete(): String? = null
    override fun findBy(id: Int): DAOProtocol? {
        // A fresh instance serves as the model for the query; the matching row, if any, is built
        // by setFieldsInObject inside SelectID.
        var result = SelectID(LostProductItemCategory() , id)
        DataBaseUtil.find(result)
        return result.result
    }


    companion object {
        private val TABLE_NAME = "LOST_PRODUCT_ITEM_CATEGORY"

        fun listByLostProductItem(idLostProductItem : Int) : List<LostProductItemCategory> {
            // The id goes into the filter as a plain number, so 7 gives the text " lostProductItem
            // = 7".
            val filter = " lostProductItem = ${idLostProductItem}"
            var result = SelectList(filter)
            DataBaseUtil.find(result)
            return result.results
        }

        fun findAll(): List<LostProductItemCategory> {
            val result = SelectList(null)
            DataBaseUtil.find(result)
            return result.results
        }

        fun setFieldsInObject(c: Cursor): LostProductItemCategory {
            val obj = LostProductItemCategory()
            // The id is read from column 0 by position, which matches ID being the first column in
            // the create script; the other columns are found by name.
            obj.id = c.getInt(0)
            // References come back as new stub objects that carry only the stored id; a NULL
            // column leaves the stub's id at its default.
            obj.lostProductItem = LostProductItem()
            val lostProductItemIndex = c.getColumnIndex("lostProductItem").min0()
            if (!c.isNull(lostProductItemIndex))
                obj.lostProductItem.id = c.getInt(lostProductItemIndex)
            obj.categoryValue = CategoryValue()
            val categoryValueIndex = c.getColumnIndex("categoryValue").min0()
            if (!c.isNull(categoryValueIndex))
                obj.categoryValue.id = c.getInt(categoryValueIndex)
            val amountIndex = c.getColumnIndex("amount").min0()
            // Unlike the two references, amount stays nullable, so a NULL column maps to null
            // rather than 0.
            obj.amount = if (c.isNull(amountIndex)) null else c.getInt(amountIndex)
            return obj
        }


        @JvmField
        val CREATOR: Parcelable.Creator<LostProductItemCategory> = object : Parcelable.Creator<LostProductItemCategory> {
            override fun createFromParcel(parcel: Parcel): LostProductItemCategory {
                // Reads the one int that writeToParcel writes, keeping the parcel position in
                // step, then returns a new default instance.
                parcel.readInt()
                return LostProductItemCategory()
            }

            override fun newArray(size: Int): Array<LostProductItemCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getNameTableInDatabase(): String {
        return TABLE_NAME
    }

    override fun saveLocal(): Boolean {
        // An id of 0 means the object is not stored yet, so it is inserted; any other id updates
        // the row. True is returned either way.
        if(id == 0){
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }
    override fun getCommandLocalInsert(): CommandLocal {
        // Unlike saveLocal, which passes null, this builds the insert script with the current id;
        // the id as text and the table name also go to the replication command.
        return ReplicationUtil.defaultCommandLocal(null , TypeCommandEnum.SQL,
                DataBaseUtil.insertLocalScriptNormal(this ,id), id.toString(), getNameTableInDatabase())
    }

    override fun getFieldsScript(): MutableList<FieldModel> = mutableListOf<FieldModel>().also {
        // The columns appear in the same order as in the create script. Both references are MODEL
        // fields whose script comes from getScriptForeingKeyLocal given a fresh instance of the
        // referenced class.
        it.add(FieldModel("lostProductItem",  EnumTypeFields.MODEL , DataBaseUtil.getScriptForeingKeyLocal("lostProductItem" , LostProductItem())))
        it.add(FieldModel("categoryValue",  EnumTypeFields.MODEL , DataBaseUtil.getScriptForeingKeyLocal("categoryValue" , CategoryValue())))
        it.add(FieldModel("amount",  EnumTypeFields.INT , 20))
    }

    override fun describeContents(): Int  = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a marker value is parceled; no fields are carried over
        dest.writeInt(1)
    }


}
