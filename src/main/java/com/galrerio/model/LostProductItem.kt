/*
 * Stores the product lines of a loss in LOST_PRODUCT_ITEM. Each line points to a Product and to
 * its parent LostProduct by id. Saving and deleting build SQL through DataBaseUtil. The companion
 * queries run SelectList or SelectID through DataBaseUtil.find and turn each cursor row into an
 * item with setFieldsInObject, and both related objects come back holding only their id. The class
 * is also Parcelable, but the parcel carries one int and no field values.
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

class LostProductItem : Model(), DAOProtocol, Parcelable {

    override fun getScriptTableBefore35orInitial(): String {
        // ID comes first, which setFieldsInObject relies on. product is declared a foreign key to
        // PRODUCT, while this script gives lostProduct no such constraint.
        return " CREATE TABLE  LOST_PRODUCT_ITEM (ID INTEGER PRIMARY KEY AUTOINCREMENT, product INT ,lostProduct INT ,value DOUBLE ,amount INT , FOREIGN KEY(product) REFERENCES PRODUCT(ID));"
    }

    /**
     * Non-null defaults: a blank Product and LostProduct until setFieldsInObject replaces them
     * with objects holding only the stored ids.
     */
    var product: Product = Product()
    var lostProduct: LostProduct = LostProduct()
    var value: Double? = null
    var amount: Int? = null

    /**
     * Delegates to the companion findByID, so both lookups share one SelectID query.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    /**
     * Wraps an insert script carrying the current id in a SQL-typed CommandLocal keyed by the id
     * text and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(
                this, id
            ), id.toString(), getNameTableInDatabase()
        )
    }

    /**
     * Both references are MODEL fields whose foreign-key scripts come from blank Product and
     * LostProduct instances. The names match the columns read back in setFieldsInObject.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val lst = ArrayList<FieldModel>()
        lst.add(
            FieldModel(
                "product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal(
                    "product", Product()
                )
            )
        )
        lst.add(
            FieldModel(
                "lostProduct", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal(
                    "lostProduct", LostProduct()
                )
            )
        )
        lst.add(FieldModel("value", EnumTypeFields.DOUBLE, 20))
        lst.add(FieldModel("amount", EnumTypeFields.INT, 20))
        return lst
    }

    override fun getNameTableInDatabase(): String {
        return "LOST_PRODUCT_ITEM"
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

    /**
     * An id of 0 means the item is not yet stored, so it is inserted with a null id and
     * autoincrement assigns one; any other id updates the row. Returns true either way.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) DataBaseUtil.insertLocal(
            this, DataBaseUtil.insertLocalScriptNormal(
                this, null
            )
        ) else DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LostProductItem> = Creator()

        /**
         * Returns every item whose lostProduct column equals the given parent id, in no stated
         * order.
         */
        fun listByLostProduct(idLostProduct: Int): MutableList<LostProductItem> {
            val filter = " lostProduct = $idLostProduct"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        fun findAll(): MutableList<LostProductItem> {
            val find = SelectList(null)
            DataBaseUtil.find(find)
            return find.results
        }

        fun findByID(id: Int): LostProductItem? {
            val findID =
                SelectID(LostProductItem(), id)
            DataBaseUtil.find(findID)
            return findID.result
        }

        /**
         * Column 0 is read as the id. Every other column is null-checked first, so NULL yields
         * null, or leaves the reference without an id.
         */
        fun setFieldsInObject(c: Cursor): LostProductItem {
            val item = LostProductItem()
            item.setID(c.getInt(0))

            item.product = Product()
            // Only the Product id is set; a NULL column keeps the blank Product.
            if ((if (c.isNull(min0(c.getColumnIndex("product")))) null else c.getInt(
                    min0(
                        c.getColumnIndex(
                            "product"
                        )
                    )
                )) != null) item.product.setID(
                c.getInt(
                    min0(
                        c.getColumnIndex(
                            "product"
                        )
                    )
                )
            )

            item.lostProduct = LostProduct()
            // Links the item to its parent by id alone; the parent's own fields stay unloaded.
            if ((if (c.isNull(min0(c.getColumnIndex("lostProduct")))) null else c.getInt(
                    min0(
                        c.getColumnIndex(
                            "lostProduct"
                        )
                    )
                )) != null) item.lostProduct.setID(
                c.getInt(
                    min0(
                        c.getColumnIndex(
                            "lostProduct"
                        )
                    )
                )
            )
            item.value = if (c.isNull(min0(c.getColumnIndex("value")))) null else c.getDouble(
                min0(
                    c.getColumnIndex(
                        "value"
                    )
                )
            )
            item.amount = if (c.isNull(min0(c.getColumnIndex("amount")))) null else c.getInt(
                min0(
                    c.getColumnIndex(
                        "amount"
                    )
                )
            )
            return item
        }
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a single int. createFromParcel reads exactly one int back, so the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<LostProductItem> {
        /**
         * Returns a new empty item; no field values are restored from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): LostProductItem {
            parcel.readInt()
            return LostProductItem()
        }

        override fun newArray(i: Int): Array<LostProductItem?> {
            return arrayOfNulls<LostProductItem>(i)
        }
    }

    internal class SelectList(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<LostProductItem> = ArrayList()

        /**
         * filterLocal follows the table name and a space; no ordering is applied.
         */
        override fun getFindScriptLocal(): String {
            return "Select * from LOST_PRODUCT_ITEM " + filterLocal
        }

        /**
         * A null or empty cursor leaves results empty; otherwise each row adds one item.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: LostProductItem? = null

        /**
         * Every row overwrites result, so the last row wins; a null or empty cursor leaves result
         * null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
