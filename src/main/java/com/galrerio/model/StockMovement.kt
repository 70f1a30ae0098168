/*
 * Stores and loads stock movement records in the STOCK_MOVIMENT SQLite table; each record holds a
 * product, a category value, an amount, the amount before it, a date, a movement type, a
 * replication flag and a user sequence number. Companion queries build a filter string and wrap it
 * in one of the nested Find subclasses. They pass it to DataBaseUtil.find and then read the
 * finder's result or results. Each finder's setFieldsLocal turns cursor rows into objects through
 * setFieldsInObject. Instance methods save, delete and build a local insert command through
 * DataBaseUtil and ReplicationUtil, and getFieldsScript lists the columns those scripts cover.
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
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.Date

class StockMovement @JvmOverloads constructor(isToGetUserSeq: Boolean = true) : Model(), DAOProtocol {

    var product: Product = Product()
    var categoryValue: CategoryValue = CategoryValue()
    var amount: Int? = null
    var date: Date? = null
    var type: EnumTypeMovement? = null
    var beforeAmount: Int? = null
    var needExecuteReplication: Int? = null
    var idSeqUser: Int? = null

    /**
     * When the flag is true, idSeqUser comes from LoginUtil.getSeqUser(); a value that does not
     * parse as an Int becomes 0. Callers that fill the fields themselves pass false and skip this
     * lookup.
     */
    init {
        if (isToGetUserSeq) {
            idSeqUser = LoginUtil.getSeqUser().toIntOrNull() ?: 0
        }
    }


    companion object {

        /**
         * Builds a movement from plain ids and values. The user sequence is read here in the same
         * way as the constructor does, and the replication flag starts at 0. Only the first object
         * built is returned.
         */
        fun getInstance(idProduct: Int, category: Int, amount: Int, date: Date?, type: EnumTypeMovement, amountBefore: Int): StockMovement {
            val idSeqUser = LoginUtil.getSeqUser().toIntOrNull() ?: 0
            val needExecuteReplication = 0

            val stockMoviment = StockMovement(false).apply {
                this.product.setID(idProduct)
                this.categoryValue.setID(category)
                this.amount = amount
                this.date = date
                this.type = type
                this.beforeAmount = amountBefore
                this.needExecuteReplication = needExecuteReplication
                this.idSeqUser = idSeqUser
            }

            StockMovement(false).apply {
                this.product.setID(idProduct)
                this.categoryValue.setID(category)
                this.amount = amount
                this.date = date
                this.type = type
                this.beforeAmount = amountBefore
                this.needExecuteReplication = needExecuteReplication
                this.idSeqUser = idSeqUser
            }

            return stockMoviment
        }

        /**
         * Returns the product's movements, newest date first, leaving out rows whose amount is 0.
         */
        fun findByProduct(product: Product): List<StockMovement> {
            val filter = " " + "product" + " = " + product.id + " and amount <> 0 "

            val find = SelectListOrderByDate(filter)
            DataBaseUtil.find(find)

            return find.results
        }

        fun findAll(): List<StockMovement> {
            val find = SelectList(null)
            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * Returns the rows flagged with needExecuteReplication = 1, oldest date first.
         */
        fun findAllNeedExecuteReplication(): List<StockMovement> {
            val filter = " " + "needExecuteReplication = 1"

            val find = SelectListOrderByDateAsc(filter)
            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * Joins the ids with commas into an "in" filter; for example, [3, 7] gives " id  in
         * (3,7)". Results are ordered by date, oldest first.
         */
        fun findAll(listIds: List<Int>): List<StockMovement> {
            var ids = StringBuilder("")
            var result = StringBuilder(" " + "id" + "  in (")
            for (s in listIds) {
                if (ids.isNullOrEmpty()) {
                    ids.append(s.toString())
                } else {
                    ids.append("," + s)
                }
            }

            result.append(ids)
            result.append(")")


            val find = SelectListOrderByDateAsc(result.toString())
            DataBaseUtil.find(find)

            return find.results
        }

        /**
         * Reads one cursor row into a new object. The id comes from column 0, and every other
         * value is looked up by column name, with SQL NULL kept as null. The false argument stops
         * the constructor from overwriting idSeqUser with the logged-in user's value.
         */
        fun setFieldsInObject(c: Cursor): StockMovement {
            val stockMoviment: StockMovement = StockMovement(false)

            stockMoviment.setID(c.getInt(0))
            stockMoviment.product = Product()
            stockMoviment.product.setID(c.getInt(c.getColumnIndex("product").min0()))
            stockMoviment.categoryValue = CategoryValue()
            stockMoviment.categoryValue.setID(c.getInt(c.getColumnIndex("categoryValue").min0()))
            stockMoviment.amount = if (c.isNull(c.getColumnIndex("amount").min0())) null else c.getInt(c.getColumnIndex("amount").min0())
            // A non-null stored date of exactly 23 characters goes to the millisecond parser. Any
            // other length, and a null value, go to formatSqliteToModel.
            if ((if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0())) != null) {
                // 23 characters: date stored with milliseconds
                if ((if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))!!.length == 23) {
                    stockMoviment.date = DateUtil.formatSqliteToModelMil(if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
                } else {
                    stockMoviment.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
                }
            } else {
                stockMoviment.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
            }

            stockMoviment.type = EnumTypeMovement.Find.getEnum(if (c.isNull(c.getColumnIndex("type").min0())) null else c.getInt(c.getColumnIndex("type").min0()))
            stockMoviment.beforeAmount = if (c.isNull(c.getColumnIndex("beforeAmount").min0())) null else c.getInt(c.getColumnIndex("beforeAmount").min0())
            val needExecuteReplicationValue = if (c.isNull(c.getColumnIndex("needExecuteReplication").min0())) null else c.getInt(c.getColumnIndex("needExecuteReplication").min0())
            // A NULL needExecuteReplication column leaves the field at its default of null.
            if (needExecuteReplicationValue != null) {
                stockMoviment.needExecuteReplication = if (c.isNull(c.getColumnIndex("needExecuteReplication").min0())) null else c.getInt(c.getColumnIndex("needExecuteReplication").min0())
            }
            val idSeqUserValue = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            // A NULL idSeqUser column is stored as 0, so loaded objects never carry a null user
            // sequence.
            if (idSeqUserValue != null) {
                stockMoviment.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            } else {
                stockMoviment.idSeqUser = 0
            }

            return stockMoviment
        }

        /**
         * Returns the table name without needing an instance; it matches getNameTableInDatabase.
         */
        fun getNameTableInDatabaseAsStatic(): String {
            return "STOCK_MOVIMENT"
        }
    }

    /**
     * Runs an id lookup and returns the matching row as an object, or null when no row is found.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val find = StockMovement.SelectID(StockMovement(), id)
        DataBaseUtil.find(find)
        return find.result
    }

    /**
     * Wraps the insert script for this object, including its current id, in a SQL-type local
     * command keyed by the id and table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            null,
            TypeCommandEnum.SQL,
            DataBaseUtil.insertLocalScriptNormal(this, this.id),
            this.id.toString(),
            this.getNameTableInDatabase()
        )
    }

    /**
     * If the cursor has several rows, each one overwrites result, so the last row wins. A null or
     * empty cursor leaves result null.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: StockMovement? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                result = StockMovement.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(
        filterLocal: String?
    ) : Find(filterLocal) {
        var results = mutableListOf<StockMovement>()

        override fun getFindScriptLocal(): String {
            // Creates a StockMovement only to read the table name, which also runs the login
            // lookup in init. Rows are ordered by id, newest first.
            return "Select * from ${StockMovement().getNameTableInDatabase()}${filterLocal} order by id desc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectListOrderByDate(
            filterLocal: String?
    ) : Find(filterLocal) {
        var results = mutableListOf<StockMovement>()

        override fun getFindScriptLocal(): String {
            return "Select * from ${StockMovement().getNameTableInDatabase()}${filterLocal} order by date desc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectListOrderByDateAsc(
        filterLocal: String?
    ) : Find(filterLocal) {
        var results = mutableListOf<StockMovement>()

        override fun getFindScriptLocal(): String {
            // Gets the table name from the companion, so no instance is created here.
            return "Select * from ${getNameTableInDatabaseAsStatic() }${filterLocal} order by date asc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    /**
     * This schema declares only the original columns; needExecuteReplication and idSeqUser are not
     * in it, although getFieldsScript lists them.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " " +
                "CREATE TABLE  STOCK_MOVIMENT " +
                "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "product" + " INT ," + "categoryValue" + " INT ," + "amount" + " INT ," + "date" + " DATE ," + "type" + " INT ," + "beforeAmount" + " INT ," +
                " FOREIGN KEY(" + "product" + ") REFERENCES " + "PRODUCT" + "(ID)" +
                " , FOREIGN KEY(" + "categoryValue" + ") REFERENCES " + "CATEGORY_VALUE" + "(ID)" +
                " );"
    }

    override fun getNameTableInDatabase(): String {
        return "STOCK_MOVIMENT"
    }

    /**
     * An id of 0 means the object has not been stored yet, so it is inserted; any other id updates
     * the existing row. The method returns true in both cases.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null)) else DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))

        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))

        return true
    }

    /**
     * Lists the columns, in order, for the generated insert and update scripts. Product and
     * category value are foreign-key fields, and date uses the millisecond date type.
     */
    override fun getFieldsScript(): List<FieldModel> {
        val result = mutableListOf<FieldModel>()

        result.add(FieldModel("product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product", Product())))
        result.add(FieldModel("categoryValue", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("categoryValue", CategoryValue())))
        result.add(FieldModel("amount", EnumTypeFields.INT, 30))
        result.add(FieldModel("date", EnumTypeFields.DATEMIL, 50))
        result.add(FieldModel("type", EnumTypeFields.ENUM, 0))
        result.add(FieldModel("beforeAmount", EnumTypeFields.INT, 30))
        result.add(FieldModel("needExecuteReplication", EnumTypeFields.INT, 30))
        result.add(FieldModel("idSeqUser", EnumTypeFields.INT, 70))

        return result
    }

    override fun isNeedSequence(): Boolean = true

    override fun validateDelete(): String? = null

    override fun validateSave(): String? = null

}
