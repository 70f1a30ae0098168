/*
 * Maps rows of the PAYMENT_SALE table to PaymentSale objects, each linking a sale, a payment type,
 * an amount and a paymentParc Payment, and writes them back through DataBaseUtil. Reads go through
 * the nested SelectID and SelectList finders. Each finder is passed to DataBaseUtil.find, which
 * fills it from a Cursor, and both rebuild rows with the companion setFieldsInObject. Saves choose
 * insert or update by whether id is still 0. getCommandLocalInsert packages the insert script as a
 * SQL replication command through ReplicationUtil.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class PaymentSale : Model(), DAOProtocol {
    var value: Double? = null
    var payment: TypePayment? = null
    var sale: Sales? = null
    /**
     * Unlike the other links this is non-null and starts as an empty Payment; setFieldsInObject
     * swaps in a fresh Payment that carries only the stored id.
     */
    var paymentParc: Payment = Payment()

    override fun findBy(id: Int): DAOProtocol? {
        // A throwaway PaymentSale serves as the model template; select.result stays null when no
        // row matches.
        val select = SelectID(PaymentSale(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    /**
     * The insert script is built with the current id, whereas saveLocal passes null, and the id is
     * also handed over as text together with the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? = ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())

    override fun getScriptTableBefore35orInitial(): String = "CREATE TABLE  PAYMENT_SALE (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "payment INT ," +
                "sale INT ," +
                "value DOUBLE , " +
                "FOREIGN KEY(payment) REFERENCES TYPE_PAYMENT(ID) , " +
                "FOREIGN KEY(sale) REFERENCES Sales(ID) );"

    /**
     * payment, sale and paymentParc are MODEL fields whose script comes from the foreign key
     * helper, run against a fresh instance of the referenced type; value is a DOUBLE sized 20.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val listFields = mutableListOf<FieldModel>()
            listFields.add(FieldModel("payment", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("payment", TypePayment())))
            listFields.add(FieldModel("sale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("sale", Sales())))
            listFields.add(FieldModel("value", EnumTypeFields.DOUBLE, 20))
            listFields.add(FieldModel("paymentParc", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("paymentParc", Payment())))
            return listFields
        }

    override fun getNameTableInDatabase(): String = "PAYMENT_SALE"

    override fun isNeedSequence(): Boolean = true

    override fun saveLocal(): Boolean {
        // id 0 marks a record not yet stored, which is inserted with a null id argument; any other
        // id updates the existing row, and both branches return true.
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null));
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this));
        }

        return true
    }

    override fun validateSave(): String? {
        return null
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this));
        return true
    }

    override fun validateDelete(): String? {
        return null
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: PaymentSale? = null

        /**
         * Every row overwrites result, so if the cursor holds two rows the second is kept; a null
         * or empty cursor leaves result null.
         */
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<PaymentSale> = mutableListOf()
        /**
         * filterLocal is appended directly after the table name; the filters built in the
         * companion each begin with a space.
         */
        override fun getFindScriptLocal(): String = "Select * from " + PaymentSale().getNameTableInDatabase() + filterLocal

        /**
         * Rows are appended in cursor order; a null or empty cursor leaves results empty.
         */
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    companion object {
        fun findAll(): MutableList<PaymentSale> {
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findBySale(idSale: Int): MutableList<PaymentSale> {
            val filter: String = " sale = $idSale"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findBySaleAndNotPayment(idSale: Int): MutableList<PaymentSale> {
            // For idSale 7 this yields " sale = 7 and paymentParc is null", keeping only the
            // sale's rows with no paymentParc set.
            val filter: String = " sale = $idSale and paymentParc is null"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findBySale(idSale: Int, idPayment: Int): MutableList<PaymentSale> {
            // This overload narrows the sale's rows to one paymentParc id, e.g. (7, 3) gives "
            // sale = 7 and paymentParc = 3".
            val filter: String = " sale = " + idSale + " and paymentParc = " + idPayment
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Unlike the instance findBy, this filters on the payment type column and returns every
         * matching row.
         */
        fun findBy(idTypePayment: Int): MutableList<PaymentSale> {
            val filter: String = " payment = $idTypePayment"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }


        // Related models are filled with their id only
        fun setFieldsInObject(c: Cursor): PaymentSale {
            val paymentSale = PaymentSale()
            // The id is read from column 0, which matches ID being the first column of the CREATE
            // TABLE script.
            paymentSale.id = c.getInt(0)
            paymentSale.payment = TypePayment()
            // A null payment column leaves the new TypePayment at its default id instead of making
            // payment null.
            if (!c.isNull(c.getColumnIndex("payment").min0())) {
                paymentSale.payment!!.id = c.getInt(c.getColumnIndex("payment").min0())
            }

            paymentSale.sale = Sales()
            if (!c.isNull(c.getColumnIndex("sale").min0())) {
                paymentSale.sale!!.id = c.getInt(c.getColumnIndex("sale").min0())
            }

            // Only value stays null when its column is null; the linked objects always exist.
            paymentSale.value = if (c.isNull(c.getColumnIndex("value").min0())) null else c.getDouble(c.getColumnIndex("value").min0())

            paymentSale.paymentParc = Payment()
            if (!c.isNull(c.getColumnIndex("paymentParc").min0())) {
                paymentSale.paymentParc.id = c.getInt(c.getColumnIndex("paymentParc").min0())
            }

            return paymentSale
        }
    }
}
