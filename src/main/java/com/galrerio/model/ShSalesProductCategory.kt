/*
 * Keeps rows in the local SH_SALES_PRODUCT_CATEGORY table, each linking a sales product to a
 * category value with an amount, and turns a row into a SalesProductCategory. Reads go through
 * SelectID or SelectList, which DataBaseUtil.find runs, and setFieldsInObject builds one object
 * from each cursor row. Linked records come back as empty ShSalesProduct and CategoryValue objects
 * that carry only their id. saveLocal inserts or updates depending on whether id is 0. A parcel
 * carries only a marker int, so an unparcelled instance has no field values.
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

class ShSalesProductCategory() : Model(), DAOProtocol,
    Parcelable {
    /**
     * After a read, this holds a new ShSalesProduct with only its id set from the column, or left
     * at its default when the column is null.
     */
    var salesProduct: ShSalesProduct? = null
    var categoryValue: CategoryValue? = null
    var amount: Int? = null

    /**
     * Loads the full CategoryValue by the stored id, using 0 when categoryValue is null. If that
     * lookup finds nothing, the result is (null, false) and the given salesProduct is ignored.
     * Otherwise amount is copied as is, so a null amount stays null.
     */
    fun transformToSalesProductCategory(salesProduct: SalesProduct) : Pair<SalesProductCategory?, Boolean> {
        val salesProductCategory = SalesProductCategory()
        val value = CategoryValue.findByID(categoryValue?.id ?: 0) ?: return Pair(null, false)
        salesProductCategory.salesProduct = salesProduct
        salesProductCategory.categoryValue = value
        salesProductCategory.amount = amount
        return Pair(salesProductCategory, true)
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

    /**
     * ID is the first column, which is why setFieldsInObject reads the id with getInt(0).
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " " +
                "CREATE TABLE  SH_SALES_PRODUCT_CATEGORY (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "salesProduct INT ," +
                "categoryValue INT ," +
                "amount INT );"
    }

    /**
     * Returns null when no row matches, because SelectID.result starts as null and is set only
     * inside the cursor loop.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val selectID = SelectID(ShSalesProductCategory(), id)
        DataBaseUtil.find(selectID)
        return selectID.result
    }

    /**
     * Unlike the insert in saveLocal, this script is built with the current id, which is also
     * passed on as a string.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, this.id),
            id.toString(),
            getNameTableInDatabase()
        )
    }

    override fun getNameTableInDatabase(): String {
        return "SH_SALES_PRODUCT_CATEGORY"
    }

    /**
     * An id of 0 marks a row that has not been stored yet. The method returns true whatever the
     * insert or update does.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) {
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

    /**
     * Both foreign-key fields get their script from DataBaseUtil.getScriptForeingKeyLocal against
     * a blank instance of the linked model.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val list: MutableList<FieldModel> = ArrayList()
        list.add(
            FieldModel(
                "salesProduct",
                EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal("salesProduct", ShSalesProduct())
            )
        )
        list.add(
            FieldModel(
                "categoryValue",
                EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())
            )
        )
        list.add(FieldModel("amount", EnumTypeFields.INT, 50))
        return list
    }

    // Only a marker is written; no field values travel through the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: ShSalesProductCategory? = null

        /**
         * Every row is visited, so with more than one match, result ends up as the last row.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                result =
                    setFieldsInObject(
                        resultConection
                    )
            } while (resultConection!!.moveToNext())
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<ShSalesProductCategory> = ArrayList()
        /**
         * The filter is joined straight after the table name with no separator added here, so the
         * text that filterLocal yields has to supply its own spacing.
         */
        override fun getFindScriptLocal(): String {
            return "Select * from " + ShSalesProductCategory().getNameTableInDatabase() + this.filterLocal
        }

        /**
         * A null cursor or an empty one leaves results as an empty list, and no error is raised.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection!!.moveToFirst()) {
                return
            }
            do {
                results.add(
                    setFieldsInObject(
                        resultConection
                    )
                )
            } while (resultConection!!.moveToNext())
        }
    }

    class Creator : Parcelable.Creator<ShSalesProductCategory> {
        override fun createFromParcel(parcel: Parcel): ShSalesProductCategory {
            // Reads the single marker int back so the parcel position matches what writeToParcel
            // wrote.
            parcel.readInt()
            return ShSalesProductCategory()
        }

        override fun newArray(size: Int): Array<ShSalesProductCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShSalesProductCategory> = Creator()

        /**
         * Builds the filter by putting the int id straight into the text; for id 7 it becomes "
         * salesProduct = 7".
         */
        fun findByProductSale(idProductSale: Int): List<ShSalesProductCategory> {
            val filter = " salesProduct = $idProductSale"
            val listCategoryValues = SelectList(filter)
            DataBaseUtil.find(listCategoryValues)
            return listCategoryValues.results
        }

        fun findAll(): List<ShSalesProductCategory> {
            val listCategoryValues = SelectList(null)
            DataBaseUtil.find(listCategoryValues)
            return listCategoryValues.results
        }

        /**
         * salesProduct and categoryValue are always set to new objects, even when their column is
         * null; only their id depends on the column. amount becomes null when its column is null.
         * Each column index is passed through min0 before it is used.
         */
        fun setFieldsInObject(resultConection: Cursor): ShSalesProductCategory {
            val `object` = ShSalesProductCategory()
            `object`.id = resultConection.getInt(0)
            `object`.salesProduct = ShSalesProduct()
            if (!resultConection.isNull(
                    min0(
                        resultConection.getColumnIndex(
                            "salesProduct"
                        )
                    )
                )
            ) {
                `object`.salesProduct?.id = resultConection.getInt(
                    min0(
                        resultConection.getColumnIndex("salesProduct")
                    )
                )
            }
            `object`.categoryValue = CategoryValue()
            if (!resultConection.isNull(
                    min0(
                        resultConection.getColumnIndex(
                            "categoryValue"
                        )
                    )
                )
            ) {
                `object`.categoryValue?.id = resultConection.getInt(
                    min0(
                        resultConection.getColumnIndex("categoryValue")
                    )
                )
            }
            `object`.amount =
                if (!resultConection.isNull(
                        min0(
                            resultConection.getColumnIndex(
                                "amount"
                            )
                        )
                    )
                ) resultConection.getInt(
                    min0(
                        resultConection.getColumnIndex("amount")
                    )
                ) else null
            return `object`
        }
    }
}
