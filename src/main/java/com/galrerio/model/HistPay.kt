/*
 * Maps rows of the HIST_PAY table, each with a date, value, type and pay status linked by id to a
 * client, a sale and a payment, to HistPay objects and back. Each finder builds a raw SQL
 * condition string and wraps it in SelectList (newest date first) or SelectListOrderDateAsc
 * (oldest first). It runs the query through DataBaseUtil.find and returns the list that
 * setFieldsLocal filled by calling setFieldsInObject per row. Linked rows come back as Client,
 * Sales and Payment stubs carrying only their id. Saving picks insert or update by whether id is
 * 0.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.min0
import com.galrerio.util.ReplicationUtil
import java.util.Date

class HistPay():Model(), DAOProtocol {

    companion object {

        fun findAll():MutableList<HistPay>{
            val selectList = SelectList(null)
            DataBaseUtil.find(selectList)
            return selectList.results
        }
        /**
         * Same date-range query with no idSeqUser condition.
         */
        fun findAll(initial:Date,date: Date, sale:Int?, client:Int?):MutableList<HistPay>{
            return findAll(initial, date, sale, client, null)
        }
        fun findAll(initial:Date,date: Date, sale:Int?, client:Int?,user:Int?):MutableList<HistPay>{

            // The upper bound is date after DateUtil.addToDate with 1 before formatting; if either
            // formatted bound is null, its quotes enclose nothing instead of the text null.
            var filter = " date between '${DateUtil.formaterToFilterReports(initial)?:""}' and '${DateUtil.formaterToFilterReports(DateUtil.addToDate(date,1,null,null))?:""}'"

            // Each non-null filter adds one more and-condition, and user is matched against the
            // idSeqUser column.
            if (sale != null){
                filter += " and sale = $sale"
            }
            if (client != null){
                filter += " and client = $client"
            }
            if (user != null){
                filter += " and idSeqUser = $user"
            }
            val selectList = SelectList(filter)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Finds other rows of the same sale with equal value and payType, excluding the row with
         * id idInsertNow and every row whose idSeqUser equals the given one. An installment of
         * null or 0 drops the payment condition. Example: sale 4, installment 0, value 10.0,
         * idInsertNow 9, idSeqUser 2, payType 1 give " sale = 4 and value = 10.0 and payType = 1
         * and id <> 9 and idSeqUser <> 2".
         */
        fun findBy(sale:Int,installment:Int?,value:Double,idInsertNow:Int,idSeqUser:Int,payType:Int):MutableList<HistPay>{
            var filter = " sale = $sale"
            if (installment != null && installment != 0){
                filter += " and payment = $installment"
            }
            filter += " and value = $value"

             filter += " and payType = $payType"


             filter += " and id <> $idInsertNow"
             filter += " and idSeqUser <> $idSeqUser"

            val selectList = SelectList(filter)
            DataBaseUtil.find(selectList)
            return selectList.results

        }

        fun findBySale(sale:Int):MutableList<HistPay> {
            // Unlike the other finders, this one returns rows oldest first, because
            // SelectListOrderDateAsc sorts by date asc.
            val selectList = SelectListOrderDateAsc(" sale = $sale")
            DataBaseUtil.find(selectList)
            return selectList.results
        }
        fun findBy(installment:Int):MutableList<HistPay>{
            // The installment id is matched against the payment column.
            val selectList = SelectList(" payment = $installment")
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        fun findByIds(ids:String):MutableList<HistPay>
        {
            // ids is placed verbatim inside the parentheses, so it must already be a
            // comma-separated list such as 3,7,9.
            val selectList = SelectList(" id in ($ids)")
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Reads the cursor's current row: id comes from position 0 and the other columns by name.
         * client and sale are replaced by a new stub holding only the id when their column is not
         * NULL; otherwise they keep the empty instance from the field initializer, so they are
         * never null.
         */
        fun setFieldsInObject(c: Cursor):HistPay{

            val obj = HistPay()
            //id
            obj.id = c.getInt(0)
            //client
            if(!c.isNull(min0(c.getColumnIndex("client")))){
                obj.client = Client()
                obj.client?.id = c.getInt(min0(c.getColumnIndex("client")))
            }
            //date
            if(!c.isNull(min0(c.getColumnIndex("date")))){
                val date = if(c.isNull(min0(c.getColumnIndex("date")))) null else c.getString(min0(c.getColumnIndex("date")))
                if (date != null) {
                    // The date text is converted by DateUtil.formatSqliteToModel, and a NULL date
                    // leaves date null.
                    obj.date = DateUtil.formatSqliteToModel(if(c.isNull(min0(c.getColumnIndex("date")))) null else c.getString(min0(c.getColumnIndex("date"))))
                }
            }
            // value
            obj.value = if(c.isNull(min0(c.getColumnIndex("value")))) null else c.getDouble(min0(c.getColumnIndex("value")))
            //type
            if(!c.isNull(min0(c.getColumnIndex("type")))){
                // type and payType integers become enum values through their Find.getEnum lookups,
                // and a NULL column leaves the field null.
                obj.type = EnumMovimentAddType.Find.getEnum(if(c.isNull(min0(c.getColumnIndex("type")))) null else c.getInt(min0(c.getColumnIndex("type"))))
            }
            //paymentFull
            obj.paymentFull = if(c.isNull(min0(c.getColumnIndex("paymentFull")))) null else c.getInt(min0(c.getColumnIndex("paymentFull")))
            //sale
            if(!c.isNull(min0(c.getColumnIndex("sale")))){
                obj.sale = Sales()
                obj.sale?.id = c.getInt(min0(c.getColumnIndex("sale")))
            }
            //payment
            c.getInt(min0(c.getColumnIndex("payment")))
            // Unlike client and sale, payment is always replaced by a new stub, and its id is read
            // without an isNull check.
            obj.payment = Payment()
            obj.payment?.id = c.getInt(min0(c.getColumnIndex("payment")))

            if(!c.isNull(min0(c.getColumnIndex("payType")))){
                obj.payType = PaymentStatusHist.Find.getEnum(if(c.isNull(min0(c.getColumnIndex("payType")))) null else c.getInt(min0(c.getColumnIndex("payType"))))
            }
            if(!c.isNull(min0(c.getColumnIndex("idSeqUser")))){
                // idSeqUser stays null for a NULL column.
                obj.idSeqUser = if (c.isNull(min0(c.getColumnIndex("idSeqUser")))) null else c.getInt(min0(c.getColumnIndex("idSeqUser")))
            }
            //Return object
            return obj
        }
    }

    /**
     * Instance-level lookup that runs SelectID with a fresh HistPay and returns null when no row
     * matches.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val selectID= SelectID(HistPay(),id)
        DataBaseUtil.find(selectID)
        return selectID.result
    }

    /**
     * Each row overwrites result, so with several rows the last one wins, and a null or empty
     * cursor leaves result null.
     */
    class SelectID : FindID{
        var result:HistPay? = null
        constructor(model: DAOProtocol,id:Int):super(model,id)
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection==null)return
            if (!resultConection.moveToFirst())return
            do {
                result = setFieldsInObject(resultConection)
            }while (resultConection.moveToNext())
        }

    }

    /**
     * results holds every row in cursor order and stays empty for a null or empty cursor.
     */
    class SelectList :Find{
        var results:MutableList<HistPay> = ArrayList<HistPay>()
        constructor(filterLocal: String?):super(filterLocal)

        override fun getFindScriptLocal(): String {
            // The filter is appended directly after the table name and followed by order by date
            // desc, so it must be only a condition.
            return "Select * from "+HistPay().getNameTableInDatabase() + filterLocal + " order by date desc"
        }
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection==null)return
            if (!resultConection.moveToFirst())return
            do {
                results.add(setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }

    class SelectListOrderDateAsc :Find{
        var results:MutableList<HistPay> = ArrayList<HistPay>()
        constructor(filterLocal: String?):super(filterLocal)

        override fun getFindScriptLocal(): String {
            // Same as SelectList, but with order by date asc, so the earliest payment comes first.
            return "Select * from "+HistPay().getNameTableInDatabase() + filterLocal + " order by date asc"
        }
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection==null)return
            if (!resultConection.moveToFirst())return
            do {
                results.add(setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }

    /**
     * client, sale and payment default to empty instances rather than null, so callers can read
     * their id without a null check.
     */
    var client: Client = Client()
    var date: Date? = null
    var value: Double? = null
    var type: EnumMovimentAddType? = null
    var paymentFull: Int? = null
    var sale: Sales = Sales()
    var payment: Payment = Payment()
    var payType: PaymentStatusHist? = null
    var idSeqUser: Int? = null

    override fun validateDelete(): String? {
        return null
    }

    override fun getScriptTableBefore35orInitial(): String {
        // ID is an autoincrement primary key, and client, sale and payment are declared as foreign
        // keys to the ID columns of CLIENT, Sales and PAYMENT.
        return " CREATE TABLE  HIST_PAY (ID INTEGER PRIMARY KEY AUTOINCREMENT, client INT ," +
                "date DATE ," +
                "value DOUBLE ," +
                "type INT ," +
                "paymentFull DOUBLE ," +
                "sale INT ," +
                "payment INT ," +
                "payType INT , " +
                "FOREIGN KEY(client) REFERENCES CLIENT(ID) , " +
                "FOREIGN KEY(sale) REFERENCES Sales(ID) " +
                ", " + "FOREIGN KEY(payment) REFERENCES PAYMENT(ID) " +
                ");"
    }

    override fun getCommandLocalInsert(): CommandLocal {
        // Builds an SQL replication command that carries the insert script generated with the
        // current id, the id as text and the table name.
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), this.getNameTableInDatabase())
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        val list = mutableListOf<FieldModel>()
        // Each MODEL field takes as its third argument the foreign-key script from
        // DataBaseUtil.getScriptForeingKeyLocal for the linked model, while the other fields take
        // a number.
        list.add(FieldModel("client", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("client",Client())))
        list.add(FieldModel("date", EnumTypeFields.DATE,50))
        list.add(FieldModel("value", EnumTypeFields.DOUBLE,20))
        list.add(FieldModel("type", EnumTypeFields.ENUM,0))
        list.add(FieldModel("paymentFull", EnumTypeFields.DOUBLE,20))
        list.add(FieldModel("sale", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("sale",Sales())))
        list.add(FieldModel("payment", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("payment",Payment())))
        list.add(FieldModel("payType", EnumTypeFields.ENUM,0))
        list.add(FieldModel("idSeqUser", EnumTypeFields.INT,0))
        return list
    }

    override fun getNameTableInDatabase(): String {
        return "HIST_PAY"
    }

    override fun validateSave(): String? {
        return null
    }
    override fun saveLocal(): Boolean {
        // An id of 0 means the object is not yet stored, so it is inserted without an explicit id;
        // otherwise its row is updated, and true is returned either way.
        if (id == 0){
            DataBaseUtil.insertLocal(this, script = DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(model = this, script = DataBaseUtil.updateLocalScript((this)))
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        // The delete script is built from this object and run through DataBaseUtil.deleteLocal,
        // and true is returned regardless.
        DataBaseUtil.deleteLocal(model = this, script = DataBaseUtil.deleteLocalScript((this)))
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }
}
