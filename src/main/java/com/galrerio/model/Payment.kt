/*
 * Maps sale installment payments to and from the local SQLite table PAYMENT, and builds the
 * queries that read them. Each companion finder creates one of the nested Find subclasses with a
 * bare condition and passes it to DataBaseUtil.find. It then returns the rows that the subclass's
 * setFieldsLocal collected through setFieldsInObject. Writes go the other way: saveLocal,
 * deleteLocal and getCommandLocalInsert ask DataBaseUtil for scripts built from getFieldsScript.
 * That list, the column names read in setFieldsInObject and the table schema must therefore agree.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.FirstInstallmentEnum
import com.galrerio.enums.FrequencyInstallmentEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil
import java.util.Date

/**
 * Payment is both the row model and its own DAO, and an id of 0 marks a row that has not been
 * stored yet.
 */
class Payment : Model(), DAOProtocol {

    var type: TypePayment? = null

    var valuePerInstallment: Double? = null

    var dayPayment: Int? = null//dia do pagamento

    /**
     * The finders treat 0 as pending, so an unpaid installment is found by them only when it is
     * stored as 0, not null.
     */
    var paid: Int? = null//pago

    /**
     * When read back from the database, this holds a Sales with only its id filled in.
     */
    var sale: Sales?=null

    var amountInterestPerInstallment: Double? = null

    /**Percentual de da juros por parcela*/
    var percentPerInterest: Double? = null

    /**
     * Stored as an INT and mapped back through FrequencyInstallmentEnum.Find.getEnum.
     */
    var frequency: FrequencyInstallmentEnum? = null

    var numberTotal: Int? = null

    var number: Int? = null

    var date: Date? = null

    var originalValue: Double? = null

    var firstInstallment: FirstInstallmentEnum? = null

    var valuePay: Double? = null

    var valueChangeOriginal: Double? = null

    /**
     * Schema of the table's first version. ID is the first column, and setFieldsInObject relies on
     * this when it reads column 0 as the id.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  PAYMENT (ID INTEGER PRIMARY KEY AUTOINCREMENT, type INT ,valuePerInstallment DOUBLE " +
                ",dayPayment INT ,paid INT ,sale INT ,amountInterestPerInstallment DOUBLE " +
                ",percentPerInterest DOUBLE ,frequency INT ,numberTotal INT " +
                ",number INT ,date DATE ,originalValue DOUBLE " +
                ",firstInstallment INT ,valuePay DOUBLE , FOREIGN KEY(sale) REFERENCES Sales(ID) );"
    }

    /**
     * Returns the first row that matches the id, or null when there is none. findAllBy(id) runs
     * the same query.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectAll(" id = ${id}")
        DataBaseUtil.find(find)
        if (find.results.size > 0) {
            return find.results[0]
        } else {
            return null
        }
    }

    companion object {

        /**
         * Looks up the TypePayment whose id appears most often among the 50 newest payment_sale
         * rows. A result of 0 means there were no rows or the id was null, so it yields null
         * instead of a lookup. For example, if those rows hold id 4 thirty times and id 9 twenty
         * times, TypePayment.findByID(4) is returned.
         */
        fun findMoreUsed(): TypePayment? {
            val find = SelectIdMoreUsed(null)
            DataBaseUtil.find(find)
            return if (find.result == 0) {
                null
            } else {
                TypePayment.findByID(find.result)
            }
        }

        /**
         * Lists every payment of a sale in the order the table returns them, unlike the joined
         * queries, which sort by date.
         */
        fun findAllBySale(sale: Int): MutableList<Payment> {
            val find = SelectAll(" sale = $sale")
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Procura todos os pagamentos
         */
        fun findAll(): MutableList<Payment> {
            val find = SelectAll(null)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Retorna os pagamentos pendentes da venda
         *
         * @param sale
         */
        fun findAllByPending(sale: Int): MutableList<Payment> {
            // The join with sales lets the condition use sales.id, and results come back ordered
            // by payment date, ascending.
            val select = SelectWithClient(" sales.id = $sale and Payment.paid = 0 ")
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Builds a condition over the joined sales table. With client 7 and both flags true, the
         * filter becomes " sales.client = 7 and Payment.paid = 0 and (sales.status is null or
         * sales.status = 2) ". With both flags false, only the client condition remains, so every
         * payment of every sale of that client is listed.
         */
        fun findAllBy(client: Int, onlyOpen: Boolean, onlySaleClosed: Boolean): MutableList<Payment> {
            var filter = " sales.client = $client"
            if (onlyOpen) {
                filter = "$filter and Payment.paid = ${if (onlyOpen) 0 else 1}"
            }
            if (onlySaleClosed) {
                filter += " and (sales.status is null or sales.status = 2) "
            }
            val select = SelectWithClient(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findAllBy(id: Int): Payment? {
            val find = SelectAll("id = ${id}")
            DataBaseUtil.find(find)
            if (find.results.size > 0) {
                return find.results[0]
            } else {
                return null
            }
        }

        /**
         * Deleta todos os pagamentos da venda
         *
         * @param sale
         */
        fun deleteBy(sale: Int) {
            // Removes the rows in one statement and leaves any Payment objects already loaded
            // unchanged.
            DataBaseUtil.execScriptNoSelectLocal("delete from Payment where sale = $sale", "executado", true, null)
        }

        /**
         * Reads the aggregated id from the first column and turns SQL NULL into 0, which
         * findMoreUsed treats as no result.
         */
        fun setFieldsInObjectMoreUsed(c: Cursor): Int {
            if (!c.isNull(0)) {
                return c.getInt(0)
            }
            return 0
        }

        /**
         * Turns the cursor's current row into a Payment without moving the cursor, so callers do
         * the looping. Each column except the id is located by name and passed through min0, so
         * the query has to include these columns but not in a fixed order. The id is always read
         * from position 0.
         */
        fun setFieldsInObject(c: Cursor): Payment {
            var model: Payment? = Payment()
            var index = 0;
            model?.id = c.getInt(index++)
            // type and sale are always created, even when their column is null, so callers never
            // get null for them. The id is set only when a key is stored.
            model?.type = TypePayment()
            if (!c.isNull(min0(c.getColumnIndex("type")))) {
                model?.type!!.id = c.getInt(min0(c.getColumnIndex("type")))
            }
            model?.valuePerInstallment = if (c.isNull(min0(c.getColumnIndex("valuePerInstallment"))))
                null else c.getDouble(min0(c.getColumnIndex("valuePerInstallment")))
            model?.dayPayment = if (c.isNull(min0(c.getColumnIndex("dayPayment"))))
                null else c.getInt(min0(c.getColumnIndex("dayPayment")))
            model?.paid = if (c.isNull(min0(c.getColumnIndex("paid"))))
                null else c.getInt(min0(c.getColumnIndex("paid")))
            model?.sale = Sales()
            if (!c.isNull(min0(c.getColumnIndex("sale")))) {
                model?.sale!!.id = c.getInt(min0(c.getColumnIndex("sale")))
            }
            model?.amountInterestPerInstallment = if (c.isNull(min0(c.getColumnIndex("amountInterestPerInstallment"))))
                null else c.getDouble(min0(c.getColumnIndex("amountInterestPerInstallment")))
            model?.percentPerInterest = if (c.isNull(min0(c.getColumnIndex("percentPerInterest"))))
                null else c.getDouble(min0(c.getColumnIndex("percentPerInterest")))
            // The nullable int goes straight to getEnum, which decides the value for a null
            // column.
            model?.frequency = FrequencyInstallmentEnum.Find.getEnum(if (c.isNull(min0(c.getColumnIndex("frequency"))))
                null else c.getInt(min0(c.getColumnIndex("frequency"))))
            model?.numberTotal = if (c.isNull(min0(c.getColumnIndex("numberTotal"))))
                null else c.getInt(min0(c.getColumnIndex("numberTotal")))
            model?.number = if (c.isNull(min0(c.getColumnIndex("number"))))
                null else c.getInt(min0(c.getColumnIndex("number")))
            // Dates are stored as text and converted by DateUtil.formatSqliteToModel, and a null
            // column is passed on as null.
            model?.date = DateUtil.formatSqliteToModel(if (c.isNull(min0(c.getColumnIndex("date")))) null else c.getString(min0(c.getColumnIndex("date"))))
            model?.originalValue = if (c.isNull(min0(c.getColumnIndex("originalValue"))))
                null else c.getDouble(min0(c.getColumnIndex("originalValue")))
            // These last three fields are assigned only when their column holds a value; otherwise
            // they keep their null default.
            if (!c.isNull(min0(c.getColumnIndex("firstInstallment")))) {
                model?.firstInstallment = FirstInstallmentEnum.Find.getEnum(if (c.isNull(min0(c.getColumnIndex("firstInstallment"))))
                    null else c.getInt(min0(c.getColumnIndex("firstInstallment"))))
            }
            if (!c.isNull(min0(c.getColumnIndex("valuePay")))) {
                model?.valuePay = if (c.isNull(min0(c.getColumnIndex("valuePay"))))
                    null else c.getDouble(min0(c.getColumnIndex("valuePay")))
            }
            if (!c.isNull(min0(c.getColumnIndex("valueChangeOriginal")))){
                model?.valueChangeOriginal = if (c.isNull(min0(c.getColumnIndex("valueChangeOriginal"))))
                    null else c.getDouble(min0(c.getColumnIndex("valueChangeOriginal")))
            }
            return model!!
        }

    }

    /**
     * Wraps the insert script, built with this row's current id, in an SQL replication command
     * tagged with that id and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL,
                DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), getNameTableInDatabase())
    }

    override fun getNameTableInDatabase(): String {
        return "PAYMENT"
    }

    /**
     * A new row (id 0) gets an insert script built without an id, and any other id produces an
     * update. Both branches return true.
     */
    override fun saveLocal(): Boolean {
        if (id == 0)
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        else
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    /**
     * Describes each persisted column, in order, for the script builders. The name must match the
     * column, the number gives the size for DOUBLE and DATE columns, and the sale entry carries
     * the foreign-key script that points to Sales.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val lista = mutableListOf<FieldModel>()
        lista.add(FieldModel("type", EnumTypeFields.ENUM, 0))
        lista.add(FieldModel("valuePerInstallment", EnumTypeFields.DOUBLE, 20))
        lista.add(FieldModel("dayPayment", EnumTypeFields.INT, 0))
        lista.add(FieldModel("paid", EnumTypeFields.INT, 0))
        lista.add(FieldModel("sale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("sale", Sales())))
        lista.add(FieldModel("amountInterestPerInstallment", EnumTypeFields.DOUBLE, 20))
        lista.add(FieldModel("percentPerInterest", EnumTypeFields.DOUBLE, 20))
        lista.add(FieldModel("frequency", EnumTypeFields.ENUM, 0))
        lista.add(FieldModel("numberTotal", EnumTypeFields.INT, 0))
        lista.add(FieldModel("number", EnumTypeFields.INT, 0))
        lista.add(FieldModel("date", EnumTypeFields.DATE, 50))
        lista.add(FieldModel("originalValue", EnumTypeFields.DOUBLE, 20))
        lista.add(FieldModel("firstInstallment", EnumTypeFields.ENUM, 0))
        lista.add(FieldModel("valuePay", EnumTypeFields.DOUBLE, 20))
        lista.add(FieldModel("valueChangeOriginal", EnumTypeFields.DOUBLE, 20))
        return lista
    }

    /**
     * No rule blocks saving; this check and validateDelete both return null.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /** Id mais frequente entre os ultimos 50 registros de payment_sale */
    class SelectIdMoreUsed : Find {
        /**
         * 0 doubles as the "nothing found" value.
         */
        var result = 0

        constructor(filtro: String?) : super(filtro) {}

        /**
         * The inner query takes the Payment column of the 50 newest payment_sale rows by id. The
         * outer query groups these and keeps only the most frequent, so at most one row comes
         * back, and SQLite picks the winner when counts tie.
         */
        override fun getFindScriptLocal(): String {
            return "select id,count(*) from (select Payment as id from payment_sale  order by payment_sale.id desc limit 50) " +
                    "group by id order by count(*) desc limit 1"
        }

        /**
         * Returns without changes when the cursor is null or empty, which leaves result at 0.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                result = Payment.setFieldsInObjectMoreUsed(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Loads one Payment by id through FindID. If several rows come back, the last one is kept.
     */
    class SelectID : FindID {
        var result: Payment? = null

        constructor(model: DAOProtocol, idSearch: Int) : super(model, idSearch) {

        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                result = Payment.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectAll : Find {
        var results: MutableList<Payment> = mutableListOf()

        constructor(filtro: String?) : super(filtro) {

        }

        /**
         * filterLocal is placed right after the table name, so it holds whatever clause Find built
         * from the filter given to the constructor.
         */
        override fun getFindScriptLocal(): String {
            return "select * from Payment ${this.filterLocal}"
        }

        /**
         * Appends each row in cursor order. A null or empty cursor leaves results empty.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(Payment.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    class SelectWithClient : Find {
        var results: MutableList<Payment> = mutableListOf()

        constructor(filtro: String?) : super(filtro) {

        }

        override fun getFindScriptLocal(): String {
            // Only Payment columns are selected, so setFieldsInObject sees the same columns as in
            // SelectAll, while the join lets filters refer to sales columns.
            return "select Payment.* from Payment inner join sales on sales.id = payment.sale ${this.filterLocal} order by payment.date asc "
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(Payment.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }
}
