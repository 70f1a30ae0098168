/*
 * Totals the payments of one sale per payment type. listBySale runs a grouped SelectList through
 * DataBaseUtil.find and returns one PaymentGroupSale per type, read by setFieldsInObject.
 * listBySaleReturnPaymentSale converts those rows into PaymentSale objects that carry only the
 * value and the type id.
 */
package com.galrerio.model.aux

import android.database.Cursor
import com.galrerio.database.Find
import com.galrerio.model.PaymentSale
import com.galrerio.model.TypePayment
import com.galrerio.util.DataBaseUtil

class PaymentGroupSale {
    var id: Int? = null
    var desc: String? = null
    var value: Double? = null
    companion object {
        fun listBySale(idSale: Int) : List<PaymentGroupSale> {
            // The leading space is required because the filter is appended straight after the join
            // condition and before group by.
            val filter = " sale = $idSale"
            val query = SelectList(filter)
            DataBaseUtil.find(query)
            return  query.results
        }

        fun listBySaleReturnPaymentSale(idSale: Int) : List<PaymentSale> {
            val list = listBySale(idSale)
            val listOfPaymentSale = mutableListOf<PaymentSale>()
            for( obj in list){

                val item = PaymentSale()
                item.value = obj.value
                item.payment = TypePayment()
                // A null type id becomes 0. desc is not copied, so each TypePayment carries only
                // its id.
                item.payment!!.id = obj.id ?: 0
                listOfPaymentSale.add(item)
            }
            return  listOfPaymentSale
        }

        fun setFieldsInObject(c: Cursor): PaymentGroupSale {
            val obj = PaymentGroupSale()
            var index = 0
            // Columns are read by position in select order: type id, description, then the summed
            // value, with null for SQL NULL.
            obj.id = (if (c.isNull(index)) null else c.getInt(index))
            index += 1
            obj.desc = (if (c.isNull(index)) null else c.getString(index))
            index += 1
            obj.value = (if (c.isNull(index)) null else c.getDouble(index))
            return obj
        }
    }
    class SelectList(filterLocal: String) : Find(filterLocal){
        var results: MutableList<PaymentGroupSale> = mutableListOf()
        override fun getFindScriptLocal(): String {
                // For example, payments of 20 and 30 of one type give a single row with value 50.
                // The inner join drops payments whose type has no type_payment row.
                var script = " select type_payment.id,type_payment.desc,sum(value) from payment_sale"
                script += " inner join type_payment on "
                script +=  " type_payment.id = payment_sale.payment"
                script += "$filterLocal"
                script += " group by "
                script +=  " type_payment.id,type_payment.desc"
                return script
            }

        override fun setFieldsLocal(resultConection: Cursor?) {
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
}
