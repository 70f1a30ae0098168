/*
 * Maps one line item of a sale to the SALES_PRODUCT table of the local SQLite database and reads
 * rows back into objects. Writes go through saveLocal and deleteLocal, which hand scripts built
 * from the instance to DataBaseUtil. Reads build a SelectID or SelectList query, pass it to
 * DataBaseUtil.find, and collect the objects that setFieldsInObject builds from each cursor row.
 * The column list in getFieldsScript and the columns setFieldsInObject reads by name must agree.
 * Sale, product and category value are held as objects but stored only as integer foreign keys.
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
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.ArrayList

class SalesProduct : Model(), Parcelable, DAOProtocol {

    var amount: Int? = null
    var discountPercent: Double? = null
    var discountValue: Double? = null
    var totalValue: Double? = null
    /**
     * These three start as fresh empty instances, so they are never null; after a read only their
     * id is filled in.
     */
    var sale: Sales = Sales()
    var product: Product = Product()
    var categoryValue: CategoryValue = CategoryValue()
    var profitValue : Double? = null
    var costValue : Double? = null
    var proratedDiscount : Double? = null
    /**
     * Stored as an INT column; when read back, a NULL column becomes PriceTypeEnum.SALE rather
     * than null.
     */
    var typePrice : PriceTypeEnum? = null
    var addPercent : Double? = null
    var addValue : Double? = null
    var unityPrice : Double? = null
    var taxPercent : Double? = null
    var taxValue : Double? = null

    /**
     * Creates ID plus eleven data columns, amount through typePrice; addPercent, addValue,
     * unityPrice, taxPercent and taxValue, which getFieldsScript lists, are not part of this
     * script.
     */
    override fun getScriptTableBefore35orInitial(): String = "  CREATE TABLE  SALES_PRODUCT (ID INTEGER PRIMARY KEY AUTOINCREMENT, amount INT ,discountPercent DOUBLE ,discountValue DOUBLE ,totalValue DOUBLE ,sale INT ,product INT ,categoryValue INT ,profitValue DOUBLE ,costValue DOUBLE ,proratedDiscount DOUBLE ,typePrice INT , FOREIGN KEY(sale) REFERENCES Sales(ID) , FOREIGN KEY(product) REFERENCES PRODUCT(ID) , FOREIGN KEY(categoryValue) REFERENCES CATEGORY_VALUE(ID) );"

    /**
     * The SelectID passed to DataBaseUtil.find receives the cursor, and its result stays null when
     * no row is read.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(SalesProduct(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    /**
     * Builds a replication command whose insert script is given the current id, while saveLocal
     * passes null for it; the id as text and the table name go along with the script.
     */
    override fun getCommandLocalInsert(): CommandLocal? = ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id),
                id.toString(), getNameTableInDatabase())


    /**
     * Each entry names a column, its type and a number; the three MODEL entries carry a
     * foreign-key script from DataBaseUtil in place of the number. A column added here also needs
     * a matching read in setFieldsInObject.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val result = ArrayList<FieldModel>()
            result.add(FieldModel("amount", EnumTypeFields.INT, 50))
            result.add(FieldModel("discountPercent", EnumTypeFields.DOUBLE, 20))
            result.add(FieldModel("discountValue", EnumTypeFields.DOUBLE, 20))
            result.add(FieldModel("totalValue", EnumTypeFields.DOUBLE, 70))
            result.add(FieldModel("sale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("sale", Sales())))
            result.add(FieldModel("product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product", Product())))
            result.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())))
            result.add(FieldModel("profitValue", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("costValue", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("proratedDiscount", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("typePrice", EnumTypeFields.ENUM,0))
            result.add(FieldModel("addPercent", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("addValue", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("unityPrice", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("taxPercent", EnumTypeFields.DOUBLE,20))
            result.add(FieldModel("taxValue", EnumTypeFields.DOUBLE,20))
            return result
        }

    override fun getNameTableInDatabase(): String = "SALES_PRODUCT"

    override fun isNeedSequence(): Boolean = true

    /**
     * Performs no checks and returns true for every instance.
     */
    fun validatePreSave(): Boolean {

        return true
    }

    /**
     * A null result carries no validation message.
     */
    override fun validateSave(): String? {
        return null
    }

    /**
     * An id of 0 marks a row not yet stored and leads to an insert; any other id updates the
     * existing row. Both branches return true.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0)
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        else
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))

        return true
    }

    override fun deleteLocal(): Boolean {

        // The delete script is built from this instance by DataBaseUtil.deleteLocalScript before
        // being run.
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))

        return true
    }

    override fun validateDelete(): String? {
        return null
    }


    /**
     * Holds the row loaded by id in result.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: SalesProduct? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            // A null cursor, or one with no first row, leaves result null.
            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return
            // If the cursor yields several rows, each overwrites the previous one, so result ends
            // as the last row read.
            do {
                this.result = SalesProduct.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Collects every row matched by the filter text into results, in cursor order.
     */
    class SelectList : Find {

        constructor(filterLocal : String?) : super(filterLocal) {
        }

        var results = mutableListOf<SalesProduct>()

        /**
         * The filter text is appended after the table name unchanged, so it must be SQL that fits
         * in that position.
         */
        override fun getFindScriptLocal(): String = "Select * from " + SalesProduct().getNameTableInDatabase() + " " + filterLocal + " "

        /**
         * A null or empty cursor leaves results as an empty list.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return
            do {
                this.results.add(SalesProduct.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(1)
    }

    companion object {

        /**
         * Metodo: findBySale
         *
         * Este metodo devuelve una lista de entidades SalesProduct, con la
         * condicion del identificador sale.
         */
        fun findBySale(idSale: Int): List<SalesProduct> {
            // The id is concatenated into the filter text; for idSale 7 the filter is " sale = 7".
            val filter = " sale = " + idSale
            val select = SalesProduct.SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findAll(): List<SalesProduct> {
            val select = SalesProduct.SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findByProduct(idProduct: Int): List<SalesProduct> {
            // Same pattern as findBySale, keyed on the product column; idProduct 12 gives "
            // product = 12".
            val filter = " product = " + idProduct
            val select = SalesProduct.SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * True when at least one row references the product; every matching row is loaded just to
         * test for emptiness.
         */
        fun isExistSalesFromProduct(idProduct: Int): Boolean {
            return !findByProduct(idProduct).isEmpty()
        }


        /**
         * Column 0 is read as the primary key; every other column is looked up by name, with the
         * index passed through min0.
         */
        fun setFieldsInObject(c: Cursor): SalesProduct {
            val salesProduct = SalesProduct()
            salesProduct.id = c.getInt(0)
            // Each nullable scalar column checks isNull first so that a SQL NULL stays null in the
            // object instead of becoming a number.
            salesProduct.amount = if (c.isNull(min0(c.getColumnIndex("amount")))) null else c.getInt(min0(c.getColumnIndex("amount")))
            salesProduct.discountPercent = if (c.isNull(min0(c.getColumnIndex("discountPercent")))) null else c.getDouble(min0(c.getColumnIndex("discountPercent")))
            salesProduct.discountValue = if (c.isNull(min0(c.getColumnIndex("discountValue")))) null else c.getDouble(min0(c.getColumnIndex("discountValue")))
            salesProduct.totalValue = if (c.isNull(min0(c.getColumnIndex("totalValue")))) null else c.getDouble(min0(c.getColumnIndex("totalValue")))
            // A NULL foreign key leaves a fresh Sales with its default id; otherwise only the id
            // is set and no other field of the related object is loaded. For a row with sale 7,
            // sale.id becomes 7.
            salesProduct.sale = Sales()
            if (!c.isNull(min0(c.getColumnIndex("sale"))))
                salesProduct.sale.id = c.getInt(min0(c.getColumnIndex("sale")))
            // Same rule as sale: a NULL product column leaves a fresh Product untouched.
            salesProduct.product = Product()
            if (!c.isNull(min0(c.getColumnIndex("product"))))
                salesProduct.product.id = c.getInt(min0(c.getColumnIndex("product")))
            salesProduct.categoryValue = CategoryValue()
            if (!c.isNull(min0(c.getColumnIndex("categoryValue"))))
                salesProduct.categoryValue.id = c.getInt(min0(c.getColumnIndex("categoryValue")))
            salesProduct.profitValue = if (c.isNull(min0(c.getColumnIndex("profitValue")))) null else c.getDouble(min0(c.getColumnIndex("profitValue")))
            salesProduct.costValue = if (c.isNull(min0(c.getColumnIndex("costValue")))) null else c.getDouble(min0(c.getColumnIndex("costValue")))
            salesProduct.proratedDiscount = if (c.isNull(min0(c.getColumnIndex("proratedDiscount")))) null else c.getDouble(min0(c.getColumnIndex("proratedDiscount")))

            // A non-NULL value is mapped through PriceTypeEnum.Find.getEnum; a NULL value falls
            // back to PriceTypeEnum.SALE.
            if (!c.isNull(min0(c.getColumnIndex("typePrice"))))
                salesProduct.typePrice = PriceTypeEnum.Find.getEnum(c.getInt(min0(c.getColumnIndex("typePrice"))))
            else
                salesProduct.typePrice = PriceTypeEnum.SALE

            // The outer check already excludes NULL, so a NULL column skips the assignment and the
            // field keeps its initial null; the four columns below follow the same rule.
            if (!c.isNull(min0(c.getColumnIndex("addPercent"))))
                salesProduct.addPercent = if (c.isNull(min0(c.getColumnIndex("addPercent")))) null else c.getDouble(min0(c.getColumnIndex("addPercent")))

            if (!c.isNull(min0(c.getColumnIndex("addValue"))))
                salesProduct.addValue = if (c.isNull(min0(c.getColumnIndex("addValue")))) null else c.getDouble(min0(c.getColumnIndex("addValue")))

            if (!c.isNull(min0(c.getColumnIndex("unityPrice"))))
                salesProduct.unityPrice = if (c.isNull(min0(c.getColumnIndex("unityPrice")))) null else c.getDouble(min0(c.getColumnIndex("unityPrice")))

            if (!c.isNull(min0(c.getColumnIndex("taxPercent"))))
                salesProduct.taxPercent = if (c.isNull(min0(c.getColumnIndex("taxPercent")))) null else c.getDouble(min0(c.getColumnIndex("taxPercent")))

            if (!c.isNull(min0(c.getColumnIndex("taxValue"))))
                salesProduct.taxValue = if (c.isNull(min0(c.getColumnIndex("taxValue")))) null else c.getDouble(min0(c.getColumnIndex("taxValue")))
            return salesProduct
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SalesProduct> = object : Parcelable.Creator<SalesProduct> {

            override fun createFromParcel(inParcel: Parcel): SalesProduct {
                inParcel.readInt()

                return SalesProduct()
            }

            override fun newArray(size: Int): Array<SalesProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

}
