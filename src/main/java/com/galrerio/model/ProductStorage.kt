/*
 * Stores and adjusts stock quantities per product and category value in the local PRODUCT_STORAGE
 * table. Instances hold one row and implement the DAO contract: create script, field list, insert,
 * update and delete. The companion's queries build a SelectList or SelectID operation, pass it to
 * DataBaseUtil.find, and read the rows back through setFieldsInObject. updateStock either changes
 * an existing row in SQL or saves a new one. In both cases it then saves a StockMovement, so each
 * stock change is followed by a movement record.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

class ProductStorage : Model(), DAOProtocol {

    /**
     * When a row is read from the cursor, only the ids of product and categoryValue are filled.
     * Their other fields keep the defaults of a fresh Product or CategoryValue.
     */
    var product: Product = Product()
    var categoryValue: CategoryValue = CategoryValue()
    /**
     * Null when the amount column is NULL; findQTYByProduct counts such rows as 0.
     */
    var amount: Int? = null

    override fun getScriptTableBefore35orInitial(): String {
            return " CREATE TABLE  PRODUCT_STORAGE (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "product INT ," +
                    "categoryValue INT ," +
                    "amount INT , " +
                    "FOREIGN KEY(product) REFERENCES PRODUCT(ID) , " +
                    "FOREIGN KEY(categoryValue) REFERENCES CATEGORY_VALUE(ID) " +
                    ");"
        }

    override fun getNameTableInDatabase(): String = "PRODUCT_STORAGE"

    /**
     * Runs the same lookup as the companion findByID and returns null when no row has this id.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val operation = SelectID(ProductStorage(), id)
        DataBaseUtil.find(operation)
        return operation.result
    }

    override fun validateSave(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun getFieldsScript(): List<FieldModel> {
        val list: MutableList<FieldModel> = ArrayList()
        list.add(FieldModel(
                "product", EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal("product", Product())
        ))
        list.add(FieldModel(
                "categoryValue", EnumTypeFields.MODEL,
                DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())
        ))
        list.add(FieldModel(
                "amount", EnumTypeFields.INT,
                30
        ))
        return list.toList()
    }

    /**
     * Wraps the insert script for this row, built with its current id, in an SQL-typed local
     * command keyed by that id.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, id),
            id.toString(),
            getNameTableInDatabase()
        )
    }

    override fun saveLocal(): Boolean {
        // An id of 0 marks a row not yet stored. It is inserted with a script built from a null
        // id, and any other id is updated in place. Both paths report true.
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

    override fun validateDelete(): String? {
        return null
    }

    companion object {
        fun deleteAllFrom(product: Int) {
            // findByProduct returns null when nothing matches, so the elvis turns that into an
            // empty list and nothing is deleted.
            val list = findByProduct(product)?:listOf()
            list.forEach {
                DataBaseUtil.delete(it)
            }

        }

        fun findByProductCategory(product: Int, category: Int): ProductStorage? {
            var filter = " product = $product"
            filter += " and categoryValue = $category"
            val operation = SelectList(filter)
            DataBaseUtil.find(operation)
            // Only the first matching row is returned; any further rows for the same pair are
            // ignored.
            if (operation.results.isEmpty()) {
                return null
            }
            return operation.results.get(0)
        }

        fun findByProduct(product: Int): List<ProductStorage>? {
            val operation = SelectList(" product = $product")
            DataBaseUtil.find(operation)
            // Returns null rather than an empty list when nothing matches, so callers must handle
            // null.
            if (operation.results.isEmpty()) {
                return null
            }
            return operation.results.toList()
        }

        fun findAll(): List<ProductStorage>? {
            val operation = SelectList(null)
            DataBaseUtil.find(operation)
            // Also returns null instead of an empty list when the table has no rows.
            if (operation.results.isEmpty()) {
                return null
            }
            return operation.results
        }

        fun findByID(id: Int): ProductStorage? {
            val operation = SelectID(ProductStorage(), id)
            DataBaseUtil.find(operation)
            return operation.result
        }

        fun findQTYByProduct(product: Int): Int {
            val filter = " product = $product"
            val operation = SelectList(filter)
            val productVal = Product.find(product)
            DataBaseUtil.find(operation)
            // Adds amounts only for rows whose category value belongs to the product's own
            // category, using one CategoryValue lookup per row. For example, rows of 4 and 6 in
            // the product's category plus 9 in another category give 10. If the product is not
            // found, its category id is null, and only rows whose value lookup also yields no
            // category id are counted.
            return operation.results.sumOf {
                val value = CategoryValue.findByID(it.categoryValue.id)
                if (productVal?.category?.id == value?.category?.id) {
                    it.amount ?: 0
                } else 0
            }
        }

        fun setFieldsInObject(c: Cursor): ProductStorage {
            val obj = ProductStorage()
            // Column 0 is taken as the ID, which matches the create script placing ID first for
            // select *.
            obj.id = c.getInt(0)
            obj.product = Product()
            if (!c.isNull(min0(c.getColumnIndex("product")))) {
                obj.product.id = c.getInt(min0(c.getColumnIndex("product")))
            }
            obj.categoryValue = CategoryValue()
            if (!c.isNull(min0(c.getColumnIndex("categoryValue")))) {
                obj.categoryValue.id = c.getInt(min0(c.getColumnIndex("categoryValue")))
            }
            // A NULL amount stays null instead of becoming 0, so the stored NULL is kept when the
            // object is saved back.
            obj.amount = if (c.isNull(min0(c.getColumnIndex("amount")))) null else c.getInt(min0(c.getColumnIndex("amount")))
            return obj
        }

        fun addStock(idCategory: Int, idProduct: Int, amount: Int, amountBefore: Int, type: EnumTypeMovement) {
            updateStock(idCategory, idProduct, true, amount, amountBefore, type)
        }

        fun removeStock(idCategory: Int, idProduct: Int, amount: Int, amountBefore: Int, type: EnumTypeMovement) {
            updateStock(idCategory, idProduct, false, amount, amountBefore, type)
        }

        fun updateStock(idCategory: Int, idProduct: Int, add: Boolean, amount: Int, amountBefore: Int, type: EnumTypeMovement) {
            val s = if (add) "+" else "-"
            // An existing row is changed in SQL by amount alone, and amountBefore is ignored here.
            // For example, a stored 7 plus 5 gives 12.
            if (findByProductCategory(idProduct,idCategory) != null){
                var script = "Update ${(ProductStorage().getNameTableInDatabase())} set amount = amount ${s} "
                script += "${amount} where categoryValue = $idCategory and product = $idProduct"
                DataBaseUtil.execScriptNoSelectLocal(script, "executado",false,null)
            }else{
                val storage = ProductStorage()
                storage.product.id = idProduct
                storage.categoryValue.id = idCategory
                // With no row yet, the new amount is derived from amountBefore. Adding 5 to 10
                // gives 15, and removing 5 from 10 gives 5.
                storage.amount = if (add) amount + amountBefore else amountBefore - amount
                DataBaseUtil.save(storage)
            }

            // The movement is saved on both paths, after the stock change, and records both amount
            // and amountBefore.
            val move = StockMovement.getInstance(idProduct, idCategory, amount, Date(), type, amountBefore)
            DataBaseUtil.save(move)
        }
    }

    class SelectList : Find {

        var results: MutableList<ProductStorage> = ArrayList()

        constructor(filterLocal: String?) : super(filterLocal)

        override fun getFindScriptLocal(): String {
            // filterLocal is appended as given after the table name, so a null filter selects
            // every row.
            return "select * from PRODUCT_STORAGE $filterLocal"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // Each cursor row becomes one ProductStorage, in cursor order.
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: ProductStorage? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // If several rows come back, each one overwrites result, so the last row wins.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

}
