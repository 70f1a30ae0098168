/*
 * Maps a sale between a Kotlin object and the local "Sales" table, and answers queries over that
 * table. getFieldsScript lists the columns, getScriptTableBefore35orInitial holds an older create
 * script, and saveLocal picks insert or update from the id. Each query in the companion builds a
 * filter string and hands one of the nested Find subclasses to DataBaseUtil.find. The Find
 * subclass then walks the cursor and turns each row into a Sales through setFieldsInObject, so
 * column names there must match getFieldsScript.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcelable
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.PaymentStatusEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
class Sales() : Parcelable, DAOProtocol, Model() {
    /**
     * Never null: a new sale starts with a blank Client, and setFieldsInObject fills only its id,
     * leaving every other client field at its default.
     */
    var client: Client = Client()
    /**
     * Like client, never null; rows loaded from the table carry only the store id.
     */
    var store: Store = Store()
    var date: Date? = null
    var discountPercent: Double? = null
    var discountValue: Double? = null
    var addition: Double? = null
    var payNow: Double? = null
    var total: Double? = null
    /**
     * When read from the table, this holds only an id, or TypePayment.findMoney() if the column is
     * null.
     */
    var payment: TypePayment? = null
    var showInReceipt: Int? = null
    var notes: String? = null
    /**
     * A null status column is read back as StatusSaleEnum.CLOSED, so loaded sales never have a
     * null status.
     */
    var status: StatusSaleEnum? = null
    var expense: Double? = null
    var originalID: Int? = null
    var idSeqUser: Int? = null
    var taxType: TaxOptionsEnum? = null
    var taxPercent: Double? = null
    var taxValue: Double? = null
    var additionWithoutTax: Double? = null
    var createBeforeNewPaymentFormat: Int? = null
    var createFrom: Int? = null

    /**
     * The same name is used by the create script and by the select text of every nested query
     * class.
     */
    override fun getNameTableInDatabase(): String = "Sales"

    /**
     * Delegates to the companion findByID and returns null when no row has that id.
     */
    override fun findBy(identify: Int): DAOProtocol? {
        return findByID(identify)
    }

    /**
     * Column names here must match the names setFieldsInObject looks up. client and store are
     * MODEL fields that carry a foreign-key script from DataBaseUtil, while payment is a MODEL
     * field with a null script and a true flag.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val fields = mutableListOf<FieldModel>()
            fields.add(
                FieldModel(
                    "client",
                    EnumTypeFields.MODEL,
                    DataBaseUtil.getScriptForeingKeyLocal("client", Client())
                )
            )
            fields.add(
                FieldModel(
                    "store",
                    EnumTypeFields.MODEL,
                    DataBaseUtil.getScriptForeingKeyLocal("store", Store())
                )
            )
            fields.add(FieldModel("date", EnumTypeFields.DATE, 50))
            fields.add(FieldModel("discountPercent", EnumTypeFields.DOUBLE, 20))
            fields.add(FieldModel("discountValue", EnumTypeFields.DOUBLE, 20))
            fields.add(FieldModel("addition", EnumTypeFields.DOUBLE, 20))
            fields.add(FieldModel("payNow", EnumTypeFields.DOUBLE, 20))
            fields.add(FieldModel("total", EnumTypeFields.DOUBLE, 70))
            fields.add(FieldModel("payment", EnumTypeFields.MODEL, null, true))
            fields.add(FieldModel("showInReceipt", EnumTypeFields.INT, 70))
            fields.add(FieldModel("notes", EnumTypeFields.VARCHAR, 2000))
            fields.add(FieldModel("status", EnumTypeFields.ENUM, 0))
            fields.add(FieldModel("expense", EnumTypeFields.DOUBLE, 70))
            fields.add(FieldModel("originalID", EnumTypeFields.INT, 70))
            fields.add(FieldModel("idSeqUser", EnumTypeFields.INT, 70))
            fields.add(FieldModel("taxType", EnumTypeFields.ENUM, 0))
            fields.add(FieldModel("taxPercent", EnumTypeFields.DOUBLE, 70))
            fields.add(FieldModel("taxValue", EnumTypeFields.DOUBLE, 70))
            fields.add(FieldModel("additionWithoutTax", EnumTypeFields.DOUBLE, 70))
            fields.add(FieldModel("createBeforeNewPaymentFormat", EnumTypeFields.INT, 70))
            fields.add(FieldModel("createFrom", EnumTypeFields.INT, 70))
            return fields
        }

    /**
     * Creates only the columns up to originalID plus the two foreign keys. idSeqUser, the tax
     * columns, additionWithoutTax, createBeforeNewPaymentFormat and createFrom appear only in
     * getFieldsScript.
     */
    override fun getScriptTableBefore35orInitial(): String = (" CREATE TABLE  " + getNameTableInDatabase()
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, client INT "
                + ",store INT "
                + ",date DATE "
                + ",discountPercent DOUBLE "
                + ",discountValue DOUBLE "
                + ",addition DOUBLE "
                + ",payNow DOUBLE "
                + ",total DOUBLE "
                + ",payment INT "
                + ",showInReceipt INT "
                + ",notes VARCHAR (2000) "
                + ",status INT "
                + ",expense DOUBLE "
                + ",originalID INT "
                + ", FOREIGN KEY(client) REFERENCES CLIENT(ID) "
                + ", FOREIGN KEY(store) REFERENCES STORE(ID) );")

    /**
     * Unlike saveLocal's insert, this builds the insert with the current id. It then wraps the SQL
     * in an SQL-type CommandLocal keyed by the id as text and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
            val cmd = DataBaseUtil.insertLocalScriptNormal(this, id)
            return ReplicationUtil.defaultCommandLocal(
                null,
                TypeCommandEnum.SQL,
                cmd,
                id.toString(),
                getNameTableInDatabase()
            )
        }

    /**
     * An id of 0 marks a sale not yet stored, so it is inserted with a null id; any other id is
     * updated. The result is true on both paths.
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

    /**
     * Recovers the product amount by undoing the discount and the addition: total 90,
     * discountValue 15 and addition 5 give 90 + 15 - 5 = 100. All three must be non-null, or the
     * getter throws a NullPointerException.
     */
    val totalProducts: Double
        get() = total!! + discountValue!! - addition!!

    /**
     * Returns null for every sale, so no save-time message is produced.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * Returns null for every sale, so no delete-time message is produced.
     */
    override fun validateDelete(): String? {
        return null
    }

    /**
     * Same row handling as SelectList, but sorted by date ascending, oldest sale first. The filter
     * text is appended right after the table name, with no join part.
     */
    class SelectListDebt(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Sales> = ArrayList()
        override fun getFindScriptLocal(): String = "Select * from " + Sales().getNameTableInDatabase() +
                    filterLocal + " order by date asc"

        /**
         * A null cursor or a cursor with no rows leaves results empty; otherwise every row is
         * appended in cursor order.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            } else {
                do {
                    results.add(setFieldsInObject(resultConection))
                } while (resultConection.moveToNext())
            }
        }

    }

    /**
     * innerjoin, if set, goes between the table name and the filter text, and rows come newest
     * first. When innerjoin is null, nothing is inserted.
     */
    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var innerjoin: String? = null
        var results: MutableList<Sales> = ArrayList()
        override fun getFindScriptLocal(): String = "Select * from " + Sales().getNameTableInDatabase() +
                    (if (innerjoin == null) "" else innerjoin) + filterLocal + " order by date desc"

        /**
         * A null or empty cursor leaves results empty; otherwise each row becomes a Sales through
         * setFieldsInObject.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            } else {
                do {
                    results.add(setFieldsInObject(resultConection))
                } while (resultConection.moveToNext())
            }
        }

    }

    /**
     * The script ignores filterLocal and has no order clause, so it returns the id of every row in
     * the table.
     */
    class SelectListIDS(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Int> = ArrayList()
        override fun getFindScriptLocal(): String = "Select id from " + Sales().getNameTableInDatabase()

        /**
         * Reads the "id" column by name from each row into results.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            } else {
                do {
                    results.add(resultConection.getInt(min0(resultConection.getColumnIndex("id"))))
                } while (resultConection.moveToNext())
            }
        }

    }

    /**
     * The loop visits every row, but result keeps only the last one. result stays null when the
     * cursor is null or empty.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: Sales? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            } else {
                do {
                    result = setFieldsInObject(resultConection)
                } while (resultConection.moveToNext())
            }
        }

    }

    companion object {
        /**
         * Every sale of the given client, newest first.
         */
        fun findByClient(idClient: Int): MutableList<Sales> {
            val filter = " client = $idClient"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Because SelectList sorts by date descending, this returns the newest sale with that
         * originalID, or null if there is none.
         */
        fun findByOriginalId(originalIdAux: Int): Sales? {
            val filter = " originalID = $originalIdAux"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return if (find.results.size > 0) {
                find.results[0]
            } else null
        }

        /**
         * A null filter is passed, and all rows come back newest first.
         */
        fun findAll(): MutableList<Sales> {
            val find = SelectList(null)
            DataBaseUtil.find(find)
            return find.results
        }

        fun findAllIDs(): MutableList<Int> {
            val find = SelectListIDS(null)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * payment is compared with the stored payment id.
         */
        fun findAllByPayment(payment: Int): MutableList<Sales> {
            val filter = " payment = $payment"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * A sale is pending here when its status equals 2 and payNow is strictly below total. With
         * payNow 40 and total 100 it is included; with 100 and 100 it is not.
         */
        fun findByClientWithPayPending(idClient: Int): List<Sales> {
            val filter = " client = $idClient and status = 2 and payNow < total "
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * finalDate is moved forward by DateUtil.addToDate(..., 1, null, null) before formatting,
         * so the BETWEEN upper bound lies after finalDate. Both bounds use
         * formaterToFilterReports.
         */
        fun findByClient(idClient: Int, initialDate: Date, finalDate: Date): MutableList<Sales> {
            val filter = (" client = " + idClient
                    + " and sales.date between '" + DateUtil.formaterToFilterReports(initialDate)
                    + "' and '"
                    + DateUtil.formaterToFilterReports(
                DateUtil.addToDate(
                    finalDate,
                    1,
                    null,
                    null
                )
            ) + "'")
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Runs a SelectID for the id and returns its result, which is null when no row matches.
         */
        fun findByID(id: Int): Sales? {
            val find = SelectID(Sales(), id)
            DataBaseUtil.find(find)
            return find.result
        }


        /**
         * Same search as the full overload, with client and product left null.
         */
        fun findBy(
            initialDate: Date, finalDate: Date, status: StatusSaleEnum?,
            payment: PaymentStatusEnum?, idSeqUser: Int?
        ): List<Sales> {
            return findBy(
                initialDate, finalDate, status, payment, null,
                null, idSeqUser
            )
        }

        /**
         * Same search as the full overload, with no client, product or user restriction.
         */
        fun findBy(
            initialDate: Date, finalDate: Date, status: StatusSaleEnum?,
            payment: PaymentStatusEnum?
        ): List<Sales> {
            return findBy(
                initialDate,
                finalDate,
                status,
                payment,
                null,
                null,
                null
            )
        }

        /**
         * Each non-null argument adds one "and" clause to the date range. For example, status set,
         * payment PENDING_VALUE and a product with id 7 add "and status = …", "and payNow <>
         * total" and "and SALES_PRODUCT.product =7", plus the inner join. Any payment value other
         * than PENDING_VALUE selects fully paid sales, where payNow == total.
         */
        fun findBy(initialDate: Date, finalDate: Date, status: StatusSaleEnum?, payment: PaymentStatusEnum?, client: Client?, product: Product?, idSeqUser: Int?): MutableList<Sales> {
            var filter = " sales.date between '" + DateUtil.formaterToFilterReports(initialDate) + "' and '" +
                    DateUtil.formaterToFilterReports(DateUtil.addToDate(finalDate, 1, null, null)) + "'"
            if (status != null) {
                filter = "$filter and status = ${status.idEnum}"
            }
            if (payment != null) {
                if (payment === PaymentStatusEnum.PENDING_VALUE) {
                    filter = "$filter and payNow <> total"
                } else {
                    filter = "$filter and payNow == total"
                }
            }
            // client and idSeqUser are qualified with "sales." because SALES_PRODUCT may be joined
            // in the same statement.
            if (client != null) {
                filter = "$filter and sales.client = ${client.id}"
            }
            var innerJoin = ""
            // The join matches SALES_PRODUCT.sale to sales.id, so a sale with several lines for
            // the product may appear more than once.
            if (null != product) {
                filter = "$filter and SALES_PRODUCT.product =" + product.id
                innerJoin = " inner join SALES_PRODUCT on sales.id = SALES_PRODUCT.sale "
            }
            if (idSeqUser != null) {
                filter = "$filter and sales.idSeqUser = $idSeqUser"
            }
            val find = SelectList(filter)
            // innerJoin stays an empty string when no product is given, so the select text gains
            // nothing.
            find.innerjoin = innerJoin
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Debt means payNow differs from total, with status null or 2. Unlike
         * findByClientWithPayPending, this also catches payNow above total. Results are oldest
         * first through SelectListDebt.
         */
        fun findByClientWithDebt(idClient: Int): MutableList<Sales> {
            var filter = " client = $idClient"
            filter = "$filter and payNow <> total"
            filter = "$filter and (sales.status is null or sales.status = 2) "
            val find = SelectListDebt(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Replaces each of the client's sales' client with a blank Client, then saves it through
         * DataBaseUtil.save; the sales themselves are kept.
         */
        fun removeClientFromSales(idClient: Int) {
            val list = findByClient(idClient)
            for (c in list) {
                c.client =  Client()
                DataBaseUtil.save(c)
            }
        }

        /**
         * Returns the sale only when its payNow, rounded to two decimals, differs from the rounded
         * sum of hist_pay.value for that sale and its date passes the fixed lower bound. Rounding
         * makes 10.004 against 10.0 count as equal.
         */
        fun findSalesDiferentHistPay(idSale: Int): List<Sales> {
            val filter = " id = $idSale and date > '2021-02-02' and round(paynow,2) <> round((select sum(value) from hist_pay where sale = $idSale ),2)"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Column 0 is taken as the id, and every other column is found by name. Null columns get
         * defaults: payment becomes findMoney(), showInReceipt, expense, originalID and idSeqUser
         * become 0, notes becomes "" and status becomes CLOSED. The tax fields,
         * createBeforeNewPaymentFormat and createFrom stay null.
         */
        fun setFieldsInObject(c: Cursor): Sales {
            val s = Sales()
            // In both the create script and the joined select, the sales ID is the first column.
            s.id = c.getInt(0)
            s.client = Client()
            var index = min0(c.getColumnIndex("client"))
            if (!c.isNull(index)) {
                s.client.id = c.getInt(index)
            }
            s.store = Store()
            index = min0(c.getColumnIndex("store"))
            if (!c.isNull(index)) {
                s.store.id = c.getInt(index)
            }
            index = min0(c.getColumnIndex("date"))
            if (!c.isNull(index)) {
                // The stored text is turned into a Date by DateUtil.formatSqliteToModel; a null
                // column leaves date null.
                s.date = DateUtil.formatSqliteToModel(c.getString(index))
            }
            index = min0(c.getColumnIndex("discountPercent"))
            s.discountPercent = if (c.isNull(index)) null else c.getDouble(index)
            index = min0(c.getColumnIndex("discountValue"))
            s.discountValue = if (c.isNull(index)) null else c.getDouble(index)
            index = min0(c.getColumnIndex("addition"))
            s.addition = if (c.isNull(index)) null else c.getDouble(index)
            index = min0(c.getColumnIndex("payNow"))
            s.payNow = if (c.isNull(index)) null else c.getDouble(index)
            index = min0(c.getColumnIndex("total"))
            s.total = if (c.isNull(index)) null else c.getDouble(index)
            index = min0(c.getColumnIndex("payment"))
            if (!c.isNull(index)) {
                // Only the payment id is set here, and the rest of the TypePayment keeps its
                // defaults.
                s.payment = TypePayment()
                s.payment!!.id = c.getInt(index)
            } else {
                s.payment = TypePayment.findMoney()
            }
            index = min0(c.getColumnIndex("showInReceipt"))
            if (!c.isNull(index)) {
                s.showInReceipt = (c.getInt(index))
            } else {
                s.showInReceipt = 0
            }
            index = min0(c.getColumnIndex("notes"))
            if (!c.isNull(index)) {
                s.notes = (c.getString(index))
            } else {
                s.notes = ("")
            }
            index = min0(c.getColumnIndex("status"))
            if (!c.isNull(index)) {
                // StatusSaleEnum.Find.getEnum maps the stored int back to the enum.
                s.status = (StatusSaleEnum.Find.getEnum(c.getInt(index)))
            } else {
                s.status = StatusSaleEnum.CLOSED
            }
            index = min0(c.getColumnIndex("expense"))
            if (!c.isNull(index)) {
                s.expense = (c.getDouble(index))
            } else {
                s.expense = 0.0
            }
            index = min0(c.getColumnIndex("originalID"))
            if (!c.isNull(index)) {
                s.originalID = (c.getInt(index))
            } else {
                s.originalID = 0
            }
            index = min0(c.getColumnIndex("idSeqUser"))
            if (!c.isNull(index)) {
                s.idSeqUser = (c.getInt(index))
            } else {
                s.idSeqUser = 0
            }

            index = min0(c.getColumnIndex("taxType"))
            if (!c.isNull(index)) {
                // TaxOptionsEnum.Find.getEnum maps the stored int; a null column leaves taxType
                // null.
                s.taxType = (TaxOptionsEnum.Find.getEnum(c.getInt(index)))
            }
            index = min0(c.getColumnIndex("taxPercent"))
            if (!c.isNull(index)) {
                s.taxPercent = (c.getDouble(index))
            }

            index = min0(c.getColumnIndex("taxValue"))
            if (!c.isNull(index)) {
                s.taxValue = (c.getDouble(index))
            }

            index = min0(c.getColumnIndex("additionWithoutTax"))
            if (!c.isNull(index)) {
                s.additionWithoutTax = (c.getDouble(index))
            } else {
                // Falls back to the addition read above. With addition 5.0 and a null column,
                // additionWithoutTax becomes 5.0, or null when addition is null too.
                s.additionWithoutTax = (s.addition)
            }

            index = min0(c.getColumnIndex("createBeforeNewPaymentFormat"))
            if (!c.isNull(index)) {
                s.createBeforeNewPaymentFormat = (c.getInt(index))
            }
            index = min0(c.getColumnIndex("createFrom"))
            if (!c.isNull(index)) {
                s.createFrom = (c.getInt(index))
            }
            return s
        }

    }

}
