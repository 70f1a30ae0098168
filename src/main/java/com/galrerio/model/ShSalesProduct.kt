package com.galrerio.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.galrerio.R
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.application.App
import com.galrerio.util.min0

/**
 * Local database model for one product line of a stored sale (Shsale). It describes its own table
 * and columns, rebuilds rows from a Cursor through setFieldsInObject, and can copy itself into a
 * SalesProduct attached to a Sales record.
 */
class ShSalesProduct : Model(), DAOProtocol, Parcelable {
    var amount: Int? = null
    var discountPercent: Double? = null
    var discountValue: Double? = null
    var totalValue: Double? = null
    /**
     * sale, product and categoryValue are never null. When a row is loaded, setFieldsInObject
     * gives each a fresh instance and fills in only its id from the foreign key column.
     */
    var sale: Shsale = Shsale()
    var product: Product = Product()
    var categoryValue: CategoryValue = CategoryValue()
    
    var profitValue: Double? = null
    var costValue: Double? = null
    var proratedDiscount: Double? = null
    /**
     * A row whose typePrice column is null is read back as PriceTypeEnum.SALE, not null.
     */
    var typePrice: PriceTypeEnum? = null
    var addPercent: Double? = null
    var addValue: Double? = null
    var unityPrice: Double? = null
    
    var taxPercent: Double? = null
    var taxValue: Double? = null

    override fun isNeedSequence(): Boolean {
        return true
    }
    
    override fun getNameTableInDatabase(): String {
        return "SH_SALES_PRODUCT"
    }
    
    /**
     * Returns either a SalesProduct and a null message, or null and an error message. The product
     * is looked up again by id instead of reusing the stored product object, so a product that is
     * missing or deleted stops the copy. categoryValue is not copied, and the sale passed in
     * replaces this line's own sale.
     */
    fun transformToSalesProduct(sale: Sales): Pair<SalesProduct?, String?> {
        val s = SalesProduct()
        
        val p = Product.find(product.id)
        if (p == null) {
            return Pair(null, App.getString(R.string.a_product_has_been_deleted_and_for_this_reason_we_cannot_generate_the_sale))
        } else if (p.isDeleted()) {
            // The deleted product's code is appended after the label. A null code appends nothing
            // after the separating space.
            return Pair(null, App.getString(R.string.a_product_has_been_deleted_and_for_this_reason_we_cannot_generate_the_sale) + " " + LocalUtil.getString(R.string.the_deleted_product_was) + " " + (p.code ?: ""))
        }
        
        s.sale = sale
        s.taxPercent = taxPercent
        s.amount = amount
        s.discountPercent = discountPercent
        s.discountValue = discountValue
        s.totalValue = totalValue
        // The freshly loaded product is attached, not the stored one that only carries an id.
        s.product = p
        s.costValue = costValue
        s.addValue = addValue
        s.addPercent = addPercent
        s.profitValue = profitValue
        s.unityPrice = unityPrice
        s.typePrice = typePrice
        s.proratedDiscount = proratedDiscount
        s.taxValue = taxValue
        return Pair(s, null)
    }
    
    /**
     * Column names listed here must match the names setFieldsInObject reads and the columns
     * created by getScriptTableBefore35orInitial. Model fields get a foreign key script from
     * DataBaseUtil instead of a number.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val fields = ArrayList<FieldModel>()
        fields.add(FieldModel("amount", EnumTypeFields.INT, 50))
        fields.add(FieldModel("discountPercent", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("discountValue", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("totalValue", EnumTypeFields.DOUBLE, 70))
        fields.add(FieldModel("sale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("sale", Shsale())))
        fields.add(FieldModel("product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product", Product())))
        fields.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())))
        fields.add(FieldModel("profitValue", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("costValue", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("proratedDiscount", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("typePrice", EnumTypeFields.ENUM, 0))
        fields.add(FieldModel("addPercent", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("addValue", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("unityPrice", EnumTypeFields.DOUBLE, 20))
        
        fields.add(FieldModel("taxPercent", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("taxValue", EnumTypeFields.DOUBLE, 20))
        return fields
    }
    
    /**
     * Runs a SelectID query and returns its result, which stays null when no row matches. If
     * several rows came back, the last one read would win.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val sequence = SelectID(ShSalesProduct(), id)
        DataBaseUtil.find(sequence)
        return sequence.result
    }
    
    /**
     * An id of 0 means the record was never inserted, so it is inserted; any other id updates the
     * existing row. The method returns true in every case, so the return value reports no failure
     * from DataBaseUtil.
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
    
    override fun getCommandLocalInsert(): CommandLocal? {
        // Unlike saveLocal, which passes null, the insert script here receives the current id. The
        // id is also passed as a string together with the table name.
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())
    }
    
    
    /**
     * SQLite treats table names without regard to case, so "Sh_Sales_Product" here names the same
     * table as getNameTableInDatabase. ID is the first column, which setFieldsInObject relies on
     * when it reads column 0. Foreign keys and typePrice are stored as INT.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  " + "Sh_Sales_Product" + " (" + "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "amount" + " INT ," +
                "discountPercent" + " DOUBLE ," +
                "discountValue" + " DOUBLE ," +
                "totalValue" + " DOUBLE ," +
                "sale" + " INT ," +
                "product" + " INT ," +
                "categoryValue" + " INT ," +
                "profitValue" + " DOUBLE ," +
                "costValue" + " DOUBLE ," +
                "proratedDiscount" + " DOUBLE ," +
                "typePrice" + " INT ," +
                "addPercent" + " DOUBLE," +
                "addValue" + " DOUBLE," +
                "unityPrice" + " DOUBLE, " +
                "taxPercent" + " DOUBLE," +
                "taxValue" + " DOUBLE " +
                ");"
    }
    
    
    /**
     * Always returns null; no checks are made before saving.
     */
    override fun validateSave(): String? {
        return null
    }
    
    fun validatePreSave(): Boolean {
        
        return true
    }
    
    
    /**
     * Always returns null; no checks are made before deleting.
     */
    override fun validateDelete(): String? {
        
        return null
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Only the constant 1 is written. Creator reads it back and discards it, so no field of this
     * object survives parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    
    companion object {
        
        
        @JvmField
        val CREATOR: Parcelable.Creator<ShSalesProduct> = ShSalesProduct.Creator()
    
        /**
         * The sale id is concatenated into the filter text; because it is an Int, only a number
         * enters the condition. An empty list comes back when no line matches.
         */
        fun findBySale(idSale: Int): List<ShSalesProduct> {
            val select = SelectList(" " + "sale" + " = " + idSale)
            DataBaseUtil.find(select)
            return select.results
        }
    
        fun findAll(): List<ShSalesProduct> {
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }
    
        /**
         * Same pattern as findBySale, filtering on the product foreign key column.
         */
        fun findByProduct(idProduct: Int): List<ShSalesProduct> {
            val select = SelectList(" " + "product" + " = " + idProduct)
            DataBaseUtil.find(select)
            return select.results
        }
    
        /**
         * True when at least one stored sale line references the product. It loads every matching
         * row just to test for emptiness.
         */
        fun isExistSalesFromProduct(idProduct: Int): Boolean {
            return findByProduct(idProduct).isNotEmpty()
        }
    
        /**
         * Each row becomes a new instance with its id taken from column 0. A null column leaves a
         * nullable field null. For example, amount NULL and discountPercent 5.0 give amount null
         * and discountPercent 5.0. For foreign keys, a null column leaves the new object's id at
         * its default.
         */
        fun setFieldsInObject(c: Cursor): ShSalesProduct {
            val result = ShSalesProduct()
            result.id = c.getInt(0)
            var index: Int
            index = c.getColumnIndex("amount").min0()
            result.amount = if (c.isNull(index)) null else c.getInt(index)
            index = c.getColumnIndex("discountPercent").min0()
            result.discountPercent = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("discountValue").min0()
            result.discountValue = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("totalValue").min0()
            result.totalValue = if (c.isNull(index)) null else c.getDouble(index)
            result.sale = Shsale()
            index = c.getColumnIndex("sale").min0()
            if (!c.isNull(index)) result.sale.id = c.getInt(index)
            result.product = Product()
            index = c.getColumnIndex("product").min0()
            if (!c.isNull(index)) result.product.id = c.getInt(index)
            result.categoryValue = CategoryValue()
            index = c.getColumnIndex("categoryValue").min0()
            if (!c.isNull(index)) result.categoryValue.id = c.getInt(index)
            
            index = c.getColumnIndex("profitValue").min0()
            result.profitValue = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("costValue").min0()
            result.costValue = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("proratedDiscount").min0()
            result.proratedDiscount = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("typePrice").min0()
            // A stored code is mapped through PriceTypeEnum.Find.getEnum; a null column falls back
            // to SALE.
            result.typePrice = if (!c.isNull(index)) {
                PriceTypeEnum.Find.getEnum(c.getInt(index))
            } else {
                PriceTypeEnum.SALE
            }
            index = c.getColumnIndex("addPercent").min0()
            // A null column skips the assignment, leaving the field at its initial null, so the
            // result matches the plain pattern used above.
            if (!c.isNull(index)) result.addPercent = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("addValue").min0()
            if (!c.isNull(index)) result.addValue = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("unityPrice").min0()
            if (!c.isNull(index)) result.unityPrice = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("taxPercent").min0()
            if (!c.isNull(index)) result.taxPercent = if (c.isNull(index)) null else c.getDouble(index)
            index = c.getColumnIndex("taxValue").min0()
            if (!c.isNull(index)) result.taxValue = if (c.isNull(index)) null else c.getDouble(index)
            return result
        }
    }
    
    
    /**
     * Holds at most one object. Each row read overwrites result, so after the loop it refers to
     * the last row, or stays null when the cursor is null or empty.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: ShSalesProduct? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return
            if (!resultConection.moveToFirst())
                return
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
    
    
    /**
     * Each query needs its own SelectList because results only grows. The script appends
     * filterLocal directly after the table name.
     */
    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<ShSalesProduct> = ArrayList()
        override fun getFindScriptLocal(): String = "Select * from " + ShSalesProduct().getNameTableInDatabase() + " " + filterLocal + " "
        
        /**
         * Rows are added in cursor order; a null or empty cursor leaves results empty.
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
    }

    class Creator : Parcelable.Creator<ShSalesProduct> {
        /**
         * The int is read only to consume what writeToParcel wrote; a new blank instance is
         * returned.
         */
        override fun createFromParcel(`in`: Parcel): ShSalesProduct {
            `in`.readInt()
            return ShSalesProduct()
        }
        
        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<ShSalesProduct?> {
            return arrayOfNulls(size)
        }
    }
}
