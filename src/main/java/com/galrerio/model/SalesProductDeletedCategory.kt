/*
 * Stores a row in the local SQLite table S_P_DELETED_CAT that links a ProductDeletedSale to a
 * CategoryValue and holds an integer amount. Reads and writes follow the same path as
 * SalesProductCategory. DataBaseUtil.find runs SelectID or SelectList, whose setFieldsLocal map
 * each cursor row through setFieldsInObject. saveLocal inserts or updates by id, deleteLocal
 * removes the row, and getCommandLocalInsert builds the CommandLocal used for replication. The
 * create script has no FOREIGN KEY clauses, so both links are plain integer columns.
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
class SalesProductDeletedCategory : Model(), DAOProtocol, Parcelable {

    /**
     * On read this holds a new ProductDeletedSale with only its id set.
     */
    var productDeletedSale:ProductDeletedSale? = null
    var categoryValue:CategoryValue? = null
    var amount:Int? = null

    override fun getScriptTableBefore35orInitial():String{
        // productDeletedSale and categoryValue are stored as plain INT columns, with no constraint
        // tying them to other tables.
        return "CREATE TABLE  S_P_DELETED_CAT (ID INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", productDeletedSale INT " +
                ",categoryValue INT " +
                ",amount INT " +
                " );"
    }

    /**
     * Returns the matched row, or null when no row has that id.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectID(SalesProductDeletedCategory(), id)
        DataBaseUtil.find(find)
        return find.result

    }

    class SelectID(model: DAOProtocol, id:Int):FindID(model,id){

        var result:SalesProductDeletedCategory? = null

        /**
         * Each row overwrites result, so the last row wins; with a null or empty cursor, result
         * stays null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            do{
                result = setFieldsInObject(resultConection)
            }while (resultConection.moveToNext())
        }
    }

    /**
     * Builds the insert with the current id instead of null, so the replicated row keeps the local
     * key.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
                null,
                TypeCommandEnum.SQL,
                DataBaseUtil.insertLocalScriptNormal(this,id),
                id.toString(),
                getNameTableInDatabase())
    }

    override fun getNameTableInDatabase(): String {
        return "S_P_DELETED_CAT"
    }

    /**
     * Id 0 inserts with a null id so AUTOINCREMENT assigns one, and any other id updates the
     * existing row. The result is true in both branches.
     */
    override fun saveLocal(): Boolean {
        if(id==0)
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        else
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * The field names here must match the column names in the create script and in
     * setFieldsInObject, or the built scripts will miss columns.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        fields.add(FieldModel("productDeletedSale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("productDeletedSale",
                ProductDeletedSale()
        )))
        fields.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue",
                CategoryValue()
        )))
        fields.add(FieldModel("amount", EnumTypeFields.INT, 50))
        return fields
    }

    class SelectList(filterLocal:String?):Find(filterLocal){

        var results: MutableList<SalesProductDeletedCategory> = mutableListOf<SalesProductDeletedCategory>()

        override fun getFindScriptLocal(): String {
            // The filter is joined to the table name without change.
            return "Select * from "+ SalesProductDeletedCategory().getNameTableInDatabase() +this.filterLocal
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null)
                return
            if(!resultConection.moveToFirst())
                return
            do{
                results.add(setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    companion object {
        /**
         * Filters on productDeletedSale. For id 7 the filter is " productDeletedSale = 7", and no
         * matches give an empty list.
         */
        fun findByProductSale(idProductDeletedSale:Int):MutableList<SalesProductDeletedCategory>{
            val select = SelectList(" productDeletedSale = $idProductDeletedSale")
            DataBaseUtil.find(select)
            return select.results
        }
        fun findAll():MutableList<SalesProductDeletedCategory>{
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun setFieldsInObject(c: Cursor):SalesProductDeletedCategory{
            val salesProductDeletedCategory = SalesProductDeletedCategory()
            // Reads ID from column 0, which is the first column declared in the table.
            salesProductDeletedCategory.id = c.getInt(0)
            salesProductDeletedCategory.productDeletedSale = ProductDeletedSale()
            // A null column leaves the new ProductDeletedSale with the id of a fresh object rather
            // than setting the property to null.
            if(!c.isNull(c.getColumnIndex("productDeletedSale").min0()))
                salesProductDeletedCategory.productDeletedSale?.id = c.getInt(c.getColumnIndex("productDeletedSale").min0())
            salesProductDeletedCategory.categoryValue = CategoryValue()
            if(!c.isNull(c.getColumnIndex("categoryValue").min0()))
                salesProductDeletedCategory.categoryValue?.id = c.getInt(c.getColumnIndex("categoryValue").min0())
            // amount is the only field that can come back as null.
            salesProductDeletedCategory.amount = if(!c.isNull(c.getColumnIndex("amount").min0())) c.getInt(c.getColumnIndex("amount").min0()) else null
            return salesProductDeletedCategory
        }
    }
}
