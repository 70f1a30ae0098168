/*
 * Stores one product price snapshot (cost, retail and wholesale profit and sale values, provider
 * and product) as a row of HIST_PRICE_PRODUCT in the local SQLite database. Reads go through the
 * companion: find and findAll build a SelectList, DataBaseUtil.find runs it, and SelectList turns
 * each cursor row into an object with setFieldsInObject. Writes go through saveLocal and
 * deleteLocal, which pass DataBaseUtil scripts built from getFieldsScript and
 * getNameTableInDatabase. Column names in the CREATE TABLE script, getFieldsScript and
 * setFieldsInObject are matched by name, so a rename must touch all three.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

class HistPriceProduct : Model(), DAOProtocol {
    var cost : Double? = null
    var profitPercent : Double? = null
    var profitMoney : Double? = null
    var sale : Double? = null

    var wholeProfitPercent : Double? = null
    var wholeProfitMoney : Double? = null
    var wholeSale : Double? = null

    /**
     * Declared as DATEMIL in getFieldsScript and parsed with DateUtil.formatSqliteToModelMil in
     * setFieldsInObject, so the field type and the parser must change together.
     */
    var registerDate : Date? = null
    var idSeqUser : Int? = null
    /**
     * Never null, since both default to empty instances; after a read they carry only the stored
     * id, and none of their other fields are loaded.
     */
    var provider : Provider = Provider()
    var product : Product = Product()


    companion object {
        // Returns the first matching row, or null when the table has no row with this id; the id
        // is an Int, so the filter holds only digits.
        fun find (id: Int): HistPriceProduct? {
            val localFilter = "id = $id"

            val listHistPriceProduct = SelectList(localFilter)

            DataBaseUtil.find(listHistPriceProduct)

            if (listHistPriceProduct.results.size == 0) {
                return null
            }

            return listHistPriceProduct.results[0]
        }


        // Passes no filter, so every row is returned; an empty table gives an empty list, not
        // null.
        fun findAll (): MutableList<HistPriceProduct> {
            val listHistPriceProduct = SelectList(null)

            DataBaseUtil.find(listHistPriceProduct)

            return listHistPriceProduct.results
        }


        fun setFieldsInObject (c : Cursor): HistPriceProduct {
            val histPriceProduct = HistPriceProduct()

            // Reads the id by position from column 0, which relies on Select * returning ID first,
            // as the create script declares it.
            histPriceProduct.id = c.getInt(0)
            // Each nullable column maps a SQL NULL to null and otherwise reads the value, so a
            // stored NULL cost stays null instead of becoming 0.0.
            histPriceProduct.cost = if (c.isNull(c.getColumnIndex("cost").min0())) null else c.getDouble(c.getColumnIndex("cost").min0())
            histPriceProduct.profitPercent = if (c.isNull(c.getColumnIndex("profitPercent").min0())) null else c.getDouble(c.getColumnIndex("profitPercent").min0())
            histPriceProduct.profitMoney = if (c.isNull(c.getColumnIndex("profitMoney").min0())) null else c.getDouble(c.getColumnIndex("profitMoney").min0())
            histPriceProduct.sale = if (c.isNull(c.getColumnIndex("sale").min0())) null else c.getDouble(c.getColumnIndex("sale").min0())

            histPriceProduct.wholeProfitPercent = if (c.isNull(c.getColumnIndex("wholeProfitPercent").min0())) null else c.getDouble(c.getColumnIndex("wholeProfitPercent").min0())
            histPriceProduct.wholeProfitMoney = if (c.isNull(c.getColumnIndex("wholeProfitMoney").min0())) null else c.getDouble(c.getColumnIndex("wholeProfitMoney").min0())
            histPriceProduct.wholeSale = if (c.isNull(c.getColumnIndex("wholeSale").min0())) null else c.getDouble(c.getColumnIndex("wholeSale").min0())

            // The date is parsed only when the column is not NULL; otherwise registerDate keeps
            // its null default.
            if ((if (c.isNull(c.getColumnIndex("registerDate").min0())) null else c.getString(c.getColumnIndex("registerDate").min0())) != null) {
                histPriceProduct.registerDate = DateUtil.formatSqliteToModelMil(if (c.isNull(c.getColumnIndex("registerDate").min0())) null else c.getString(c.getColumnIndex("registerDate").min0()))
            }
            histPriceProduct.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())

            // A fresh Provider is always assigned, with its id set only when the column holds a
            // value, so a NULL provider leaves an empty Provider.
            histPriceProduct.provider = Provider()
            if (!c.isNull(c.getColumnIndex("provider").min0())) {
                histPriceProduct.provider.id = c.getInt(c.getColumnIndex("provider").min0())
            }

            histPriceProduct.product = Product()
            // Unlike provider, the product id is read with no NULL check.
            histPriceProduct.product.id = c.getInt(c.getColumnIndex("product").min0())

            return histPriceProduct
        }
    }

    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  HIST_PRICE_PRODUCT (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " cost DOUBLE ," +
                "profitPercent DOUBLE ," +
                "profitMoney DOUBLE ," +
                "sale DOUBLE ," +
                "wholeProfitPercent DOUBLE ," +
                "wholeProfitMoney DOUBLE ," +
                "wholeSale DOUBLE ," +
                " registerDate DATE ," +
                "idSeqUser INT ," +
                "provider INT," +
                "product INT," +
                " FOREIGN KEY(provider) REFERENCES PROVIDER(ID)," +
                " FOREIGN KEY(product) REFERENCES Product(ID)" +
                " );"
    }

    override fun findBy(id: Int): DAOProtocol? {
        return find(id)
    }

    /**
     * Builds an SQL replication command whose insert script carries the current id, so a replayed
     * insert keeps the same key; ids holds that id as text, for example "12", and no seqUser is
     * set.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(
            seqUser = null,
            type = TypeCommandEnum.SQL,
            commandSql = DataBaseUtil.insertLocalScriptNormal(model = this, id = id),
            ids = "${this.id}",
            table = getNameTableInDatabase()
        )
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields = mutableListOf<FieldModel>()

        // Numeric fields pass size 0, the date passes 50, and MODEL fields take the foreign key
        // script that DataBaseUtil builds from a blank Provider or Product.
        fields.add(FieldModel("cost", EnumTypeFields.DOUBLE, 0))
        fields.add(FieldModel("profitPercent", EnumTypeFields.DOUBLE, 0))
        fields.add(FieldModel("profitMoney", EnumTypeFields.DOUBLE, 0))
        fields.add(FieldModel("sale", EnumTypeFields.DOUBLE, 0))

        fields.add(FieldModel("wholeProfitPercent", EnumTypeFields.DOUBLE, 0))
        fields.add(FieldModel("wholeProfitMoney", EnumTypeFields.DOUBLE, 0))
        fields.add(FieldModel("wholeSale", EnumTypeFields.DOUBLE, 0))

        fields.add(FieldModel("registerDate", EnumTypeFields.DATEMIL, 50))
        fields.add(FieldModel("idSeqUser", EnumTypeFields.INT, 0))
        fields.add(FieldModel("provider", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("provider", Provider())))
        fields.add(FieldModel("product", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("product", Product())))

        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "HIST_PRICE_PRODUCT"
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun saveLocal(): Boolean {
        // Id 0 marks an object not yet stored: it is inserted with a null id so AUTOINCREMENT
        // assigns the key, while any other id updates the existing row.
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(model = this, id = null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(model = this))
        }

        return true
    }

    override fun deleteLocal(): Boolean {
        val script = DataBaseUtil.deleteLocalScript(model = this)

        DataBaseUtil.deleteLocal(this, script)

        return true
    }

    /**
     * Both validations return null for every object, so neither adds a message to a save or
     * delete.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    class SelectList (
            filterLocal: String?): Find(filterLocal) {

        var results : MutableList<HistPriceProduct> = mutableListOf()

        override fun getFindScriptLocal(): String {
            return "Select * from ${HistPriceProduct().getNameTableInDatabase()}$filterLocal"
        }

        override fun setFieldsLocal(cursor: Cursor?) {
            cursor ?: return

            // An empty cursor leaves results empty; otherwise every row is mapped in cursor order.
            if (!cursor.moveToFirst()) {
                return
            }

            do {
                results.add(setFieldsInObject(cursor))
            } while (cursor.moveToNext())
        }
    }
}
