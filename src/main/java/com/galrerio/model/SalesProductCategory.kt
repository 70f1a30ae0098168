/*
 * Stores a row in the local SQLite table SALES_PRODUCT_CATEGORY that links a SalesProduct to a
 * CategoryValue and holds an integer amount. DataBaseUtil.find runs SelectID or SelectList and
 * passes the cursor to their setFieldsLocal, which turn each row into an object through the shared
 * setFieldsInObject. saveLocal writes the object, inserting or updating by id, and deleteLocal
 * removes it. getCommandLocalInsert wraps an insert script in a CommandLocal for replication.
 * Related records are read back only as new objects with their id set.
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
class SalesProductCategory : Model(), DAOProtocol,Parcelable {

    /**
     * On read this holds a new SalesProduct with only its id set, so none of the product's other
     * fields are loaded here.
     */
    var salesProduct:SalesProduct? = null
    var categoryValue:CategoryValue? = null
    var amount:Int? = null

    override fun getScriptTableBefore35orInitial():String{
        // The two FOREIGN KEY clauses tie salesProduct and categoryValue to the ID columns of
        // SALES_PRODUCT and CATEGORY_VALUE.
        return " CREATE TABLE  SALES_PRODUCT_CATEGORY (ID INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", salesProduct INT " +
                ",categoryValue INT " +
                ",amount INT " +
                ", FOREIGN KEY(salesProduct) REFERENCES SALES_PRODUCT(ID) " +
                ", FOREIGN KEY(categoryValue) REFERENCES CATEGORY_VALUE(ID) " +
                ");"
    }

    /**
     * Returns the matched row, or null when no row has that id.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectID(SalesProductCategory(), id)
        DataBaseUtil.find(find)
        return find.result

    }

    class SelectID(model: DAOProtocol, id:Int):FindID(model,id){

        var result:SalesProductCategory? = null

        /**
         * Walks every row, so with several rows the last one is kept; with a null or empty cursor,
         * result stays null.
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
     * Unlike saveLocal, this script is built with the current id, so the replicated insert carries
     * the same key as the local row.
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
        return "SALES_PRODUCT_CATEGORY"
    }

    /**
     * An id of 0 means the object was never saved, so it is inserted with a null id and
     * AUTOINCREMENT picks the key; any other id updates that row. Returns true either way.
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
     * DataBaseUtil builds insert and update scripts from this list; the names match the columns
     * that setFieldsInObject reads back.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        fields.add(FieldModel("salesProduct", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("salesProduct",
                SalesProduct()
        )))
        fields.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue",
                CategoryValue()
        )))
        fields.add(FieldModel("amount", EnumTypeFields.INT, 50))
        return fields
    }

    class SelectList(filterLocal:String?):Find(filterLocal){

        var results: MutableList<SalesProductCategory> = mutableListOf<SalesProductCategory>()

        override fun getFindScriptLocal(): String {
            // The filter text is appended as given, right after the table name.
            return "Select * from "+ SalesProductCategory().getNameTableInDatabase() +this.filterLocal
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
         * For idProductSale 12 the filter is " salesProduct = 12"; an id with no rows gives an
         * empty list.
         */
        fun findByProductSale(idProductSale:Int):MutableList<SalesProductCategory>{
            val select = SelectList(" salesProduct = $idProductSale")
            DataBaseUtil.find(select)
            return select.results
        }
        fun findAll():MutableList<SalesProductCategory>{
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun setFieldsInObject(c: Cursor):SalesProductCategory{
            val salesProductCategory = SalesProductCategory()
            // Column 0 is taken as ID, which fits Select * because the table declares ID first.
            salesProductCategory.id = c.getInt(0)
            salesProductCategory.salesProduct = SalesProduct()
            // When the column is null the new SalesProduct keeps the id of a new object; the
            // property itself is never null after this.
            if(!c.isNull(c.getColumnIndex("salesProduct").min0()))
                salesProductCategory.salesProduct?.id = c.getInt(c.getColumnIndex("salesProduct").min0())
            salesProductCategory.categoryValue = CategoryValue()
            if(!c.isNull(c.getColumnIndex("categoryValue").min0()))
                salesProductCategory.categoryValue?.id = c.getInt(c.getColumnIndex("categoryValue").min0())
            // Unlike the two references, a null amount becomes a Kotlin null.
            salesProductCategory.amount = if(!c.isNull(c.getColumnIndex("amount").min0())) c.getInt(c.getColumnIndex("amount").min0()) else null
            return salesProductCategory
        }
    }
}
