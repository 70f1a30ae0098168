/*
 * Maps rows of the PRODUCT_DELETED_SALE table to ProductDeletedSale objects and back, linking each
 * row to a DeletedSale and a Product by their ids. Saving and deleting build SQL through
 * DataBaseUtil, while getCommandLocalInsert wraps the insert script in a CommandLocal for
 * ReplicationUtil. Reads go the other way: a companion finder builds a SelectList or SelectID,
 * hands it to DataBaseUtil.find, and that query's setFieldsLocal turns each cursor row into an
 * object through setFieldsInObject.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class ProductDeletedSale : Model(),DAOProtocol{
    /**
     * When read from a cursor only the id of this DeletedSale is filled; its other fields stay as
     * a fresh instance has them.
     */
    var deletedSale = DeletedSale()
    var product  = Product()
    var descriptionProduct: String? = null
    var code: String? = null
    var amount: Int? = null

    /**
     * Creation script with the autoincrement ID plus the same five columns that getFieldsScript
     * lists.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  PRODUCT_DELETED_SALE (ID INTEGER PRIMARY KEY AUTOINCREMENT, deletedSale INT "+
                ",product INT ,descriptionProduct CHAR (80) ,code CHAR (50) ,amount INT );"
    }

    override fun findBy(id: Int): DAOProtocol? = findByID(id)

    override fun getCommandLocalInsert(): CommandLocal {
        // The insert script here is built with this.id, whereas saveLocal passes null; the id as
        // text and the table name go into the CommandLocal too.
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id),
            this.id.toString(), this.getNameTableInDatabase())
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        var fields = mutableListOf<FieldModel>()
        // MODEL fields carry a foreign-key script that DataBaseUtil builds from a fresh instance
        // of the referenced type.
        fields.add(FieldModel("deletedSale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("deletedSale",DeletedSale())))
        fields.add(FieldModel("product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product",Product())))
        fields.add(FieldModel("descriptionProduct", EnumTypeFields.CHAR,80))
        fields.add(FieldModel("code", EnumTypeFields.CHAR,50))
        fields.add(FieldModel("amount", EnumTypeFields.INT,20))
        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "PRODUCT_DELETED_SALE"
    }

    override fun saveLocal() : Boolean {
        // An id of 0 marks a row not yet stored, so it is inserted; any other id updates the
        // existing row. True is returned in both branches.
        if(this.id  == 0) {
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

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    companion object {
        /**
         * Column 0 is read as the id, matching the creation script that puts ID first; every other
         * column is looked up by name, and SQL NULL becomes a null property or leaves the linked
         * object's id at its default.
         */
        fun setFieldsInObject(c: Cursor): ProductDeletedSale {
            var model = ProductDeletedSale()
            model.id = c.getInt(0)
            model.deletedSale = DeletedSale()
            if (!c.isNull(min0(c.getColumnIndex("deletedSale"))))
                model.deletedSale.id = c.getInt(min0(c.getColumnIndex("deletedSale")))
            model.product = Product()
            if (!c.isNull(min0(c.getColumnIndex("product"))))
                model.product.id = c.getInt(min0(c.getColumnIndex("product")))
            model.descriptionProduct =
                if (c.isNull(min0(c.getColumnIndex("descriptionProduct")))) null else c.getString(
                    min0(c.getColumnIndex("descriptionProduct"))
                )
            model.code =
                if (c.isNull(min0(c.getColumnIndex("code")))) null else c.getString(min0(c.getColumnIndex("code")))
            model.amount =
                if (c.isNull(min0(c.getColumnIndex("amount")))) null else c.getInt(min0(c.getColumnIndex("amount")))

            return model
        }

        fun findAll() : List<ProductDeletedSale>{
            var data = ProductDeletedSale.SelectList(null)
            DataBaseUtil.find(data)
            return data.results
        }

        fun findAllBy(deletedSaleID:Int) : List<ProductDeletedSale>{
            // The id goes straight into the SQL text, so the filter selects the rows of one
            // deleted sale.
            var filtro = " deletedSale = ${deletedSaleID}"
            val data = ProductDeletedSale.SelectList(filtro)
            DataBaseUtil.find(data)
            return data.results
        }
        fun findByID( id:Int) : ProductDeletedSale?{
            val data = SelectID(ProductDeletedSale(), id)
            DataBaseUtil.find(data)
            return data.result
        }
    }

    class SelectList(filterLocal:String?) : com.galrerio.database.Find(filterLocal) {
        var results = mutableListOf<ProductDeletedSale>()

        override fun getFindScriptLocal():String {
            return "Select * from ${ProductDeletedSale().getNameTableInDatabase()}" + this.filterLocal
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // Every row from the first to the last is converted and appended; a null or empty
            // cursor returns before the loop, leaving results empty.
            do {
                (this.results as MutableList<ProductDeletedSale>).add(ProductDeletedSale.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectID(model: DAOProtocol, id: Int) : com.galrerio.database.FindID(model, id) {
        var result : ProductDeletedSale? = null

        override fun setFieldsLocal(resultConection:Cursor? ) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // Each row overwrites result, so with several rows the last one is kept; with none
            // result stays null.
            do {
                this.result = ProductDeletedSale.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
