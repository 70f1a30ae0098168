/*
 * Defines the Expense record for the local SQLite store, with its table script, field list, save
 * and delete routing, and a set of list queries. Every query method in the companion builds a
 * filter string, wraps it in a SelectList, hands it to DataBaseUtil.find and returns the list that
 * SelectList.setFieldsLocal filled through setFieldsInObject. SelectID follows the same path for a
 * single row and leaves its match in result. Related Sales, TypeExpense, Payment and UserComission
 * records are held as objects that only carry an ID. Parcelable support writes and reads only a
 * marker int, so a parceled Expense arrives with default fields.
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
import com.galrerio.extension.adMLSDefault
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date

/**
 * The persistence contract comes from DAOProtocol, which DataBaseUtil works against, while
 * Parcelable lets an Expense be handed over through a Parcel.
 */
class Expense : Model(), DAOProtocol, Parcelable {


    var name: String? = null
    var date:Date? = null
    var price: Double? = null
    /**
     * listByDate treats paid = 0 as unpaid when it filters by status.
     */
    var paid:Int?=null
    var notes: String? = null
    /**
     * Starts as an empty Sales, and setFieldsInObject replaces it only when the sale column is not
     * null.
     */
    var sale: Sales = Sales()
    var typeExpense: TypeExpense? = TypeExpense()
    var installment: Payment = Payment()
    var userComission: UserComission = UserComission()
    /**
     * listByDate keeps only rows where this is 1 when onlyCalculateProfit is set, and
     * setFieldsInObject reads a null column as 0.
     */
    var isCalculateProfit: Int? = null

    override fun getNameTableInDatabase(): String = "Expense"

    /**
     * Creates the columns from ID through isCalculateProfit with a foreign key from sale to Sales;
     * getFieldsScript additionally lists typeExpense, installment and userComission as model
     * fields.
     */
    override fun getScriptTableBefore35orInitial(): String = " CREATE TABLE " + " " + getNameTableInDatabase() + " (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name CHAR (100) ," +
                "date DATE ," +
                "price DOUBLE ," +
                "paid INT ," +
                "notes VARCHAR (2000) ," +
                "sale INT ," +
                "isCalculateProfit INT , " +
                "FOREIGN KEY(sale) REFERENCES Sales(ID) " +
                ");"

    /**
     * Builds a replication command of SQL type whose script is the insert statement for the
     * current id, with that id passed as text along with the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), java.lang.String.valueOf(id), getNameTableInDatabase())
    }

    override fun validateDelete(): String? {
        return null
    }

    /**
     * An id of 0 marks a record not yet stored, so it is inserted with no explicit id; any other
     * id updates the existing row. The method returns true on both paths.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {

            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript((this)))
        }
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }


    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }


    /**
     * The third FieldModel argument is a size for plain columns, while MODEL fields get the
     * foreign key script that DataBaseUtil builds for the referenced model.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val list = mutableListOf<FieldModel>()
            list.add(FieldModel("name", EnumTypeFields.CHAR, 100))
            list.add(FieldModel("date", EnumTypeFields.DATE, 0))
            list.add(FieldModel("price", EnumTypeFields.DOUBLE, 20))
            list.add(FieldModel("paid", EnumTypeFields.INT, 0))
            list.add(FieldModel("notes", EnumTypeFields.VARCHAR, 2000))
            list.add(FieldModel("sale", EnumTypeFields.MODEL,DataBaseUtil.getScriptForeingKeyLocal("sale", Sales()), ))
            list.add(FieldModel("isCalculateProfit", EnumTypeFields.INT, 0))
            list.add(FieldModel("typeExpense", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("typeExpense", TypeExpense())))
            list.add(FieldModel("installment", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("installment", Payment())))
            list.add(FieldModel("userComission", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("userComission", UserComission())))
            return list
        }

    override fun validateSave(): String? {
        return null;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a marker is written; no field is carried through the parcel
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SelectID constructor(expensePoo: DAOProtocol, id: Int) : FindID(expensePoo, id) {
        var result: Expense? = null

        /**
         * Each row overwrites result, so when several rows come back the last one is kept; with a
         * null or empty cursor result stays null.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return

            do {
                result =  setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())

        }


    }

    class SelectList constructor(filterLocal: String?) : Find(filterLocal) {


        var results: MutableList<Expense> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // The filter is placed between the table name and the ordering, so rows always come
            // back newest date first.
            return "Select * from Expense " + filterLocal + " order by date desc"

        }

        /**
         * Appends one Expense per cursor row; a null or empty cursor leaves results as an empty
         * list.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {

            if (resultConection == null)
                return

            if (!resultConection.moveToFirst())
                return

            do {

               var item = setFieldsInObject(resultConection)
                results.add(item)
            } while (resultConection.moveToNext())

        }


    }

    companion object {

        fun listByMonth(year:Int, month:Int): MutableList<Expense>{

            // Pads the month to two digits to match strftime('%m'), for example 3 becomes "03" and
            // 12 stays "12".
            val strMonth = if (month > 9){
                month.toString()
            }else{
                "0" + month
            }
            // Year and month are compared as text pulled out of the stored date, so the stored
            // date must be in a form SQLite's strftime can parse.
            val filter = "strftime('%Y', expense.date)   = '${year}' and " +
                    " strftime('%m', expense.date)   = '${strMonth}'"
            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        /**
         * Reads back the single marker int and returns a new Expense with default fields, matching
         * writeToParcel.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<Expense> {
            override fun createFromParcel(parcel: Parcel): Expense {
                parcel.readInt()
                return Expense()
            }

            override fun newArray(size: Int): Array<Expense?> {
                return arrayOfNulls(size)
            }
        }

        fun listByComission(userComission: Int): MutableList<Expense>{
            val filter = " userComission = ${userComission}"
            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        /**
         * Same query with no expense type restriction.
         */
        fun listByDate(dateInitial: Date, dateFinal: Date, onlyCalculateProfit: Boolean, status: Int): MutableList<Expense>{
            return listByDate(dateInitial, dateFinal, onlyCalculateProfit, status, null)
        }

        fun listByDate(dateInitial: Date, dateFinal: Date, onlyCalculateProfit: Boolean, status: Int, typeExpense: TypeExpense?): MutableList<Expense>{

            var f1 = DateUtil.formaterToFilterReports(dateInitial)
            // The upper bound is dateFinal moved forward by addToDate with 1, so that between's
            // inclusive end lies beyond dateFinal itself.
            var f2 = DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null))
            // A date that formats to null becomes an empty quoted string in the range.
            var filter = " date between '${f1 ?: ""}' and '${f2 ?: ""}'"

            if (onlyCalculateProfit){
                filter = "$filter and isCalculateProfit = 1"
            }
            // Status 1 selects unpaid expenses; status 2 selects unpaid expenses dated before the
            // current moment; any other value adds no paid condition.
            if (status == 1){
                filter = "$filter and paid = 0"
            }
            if (status == 2){
                filter = "$filter and paid = 0 and date < '${DateUtil.formaterToFilterReports(Date())}' "
            }

            if (typeExpense != null){
                filter = "$filter and typeExpense = ${typeExpense.id}"
            }

            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        fun listBySale(sale: Int): MutableList<Expense>{
            val filter = " sale  = ${sale}"
            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        fun findByID(id: Int): Expense? {

            val model = SelectID(Expense(), id)
            DataBaseUtil.find(model)
            return model.result
        }

        fun listByinstallment(installment: Int): MutableList<Expense>{
            val filter = " installment  = ${installment}"
            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }


        fun listByType(idType: Int): MutableList<Expense>{
            val filter = " typeExpense = ${idType}"
            var list = SelectList(filter)
            DataBaseUtil.find(list)
            return list.results
        }

        fun findAll(): MutableList<Expense> {
            var list = SelectList(null)
            DataBaseUtil.find(list)
            return list.results
        }

        /**
         * Joins the sale IDs with commas, so [4, 7, 9] gives " sale in (4,7,9)", and an empty list
         * leaves " sale in ()".
         */
        fun listBySalesTotal(listID: MutableList<Int>):BigDecimal{
            var articles = ""
            for (id in listID){
                if (articles.isEmpty()){
                    articles = id.toString()
                }else{
                    articles += ",${id}"
                }

            }
            val filter = " sale in (${articles})"
            var list = SelectList(filter)
            DataBaseUtil.find(list)

            var result = BigDecimal(0)
            for (item in list.results){
                // A null price counts as 0.0, and the running total goes through roundDefault
                // after every addition instead of once at the end.
                result = roundDefault(result.adMLSDefault(BigDecimal(item.price ?: 0.0)))
            }
            return result
        }

        /**
         * Maps the current cursor row into a new Expense, looking up each column by name, except
         * the ID.
         */
        fun setFieldsInObject(c: Cursor): Expense {

            val item = Expense()

            // The ID is read from column 0, the first column in the table script.
            item.setID( c.getInt(0))

            item.name = if (c.isNull(min0(c.getColumnIndex("name")))) {
                null
            } else c.getString(min0(c.getColumnIndex("name"))) as String?

            item.date = DateUtil.formatSqliteToModel(if (c.isNull(min0(c.getColumnIndex("date")))) {
                null
            } else c.getString(min0(c.getColumnIndex("date"))) as String?)

            item.price = if (c.isNull(min0(c.getColumnIndex("price")))) {
                null
            } else c.getDouble(min0(c.getColumnIndex("price"))) as Double?

            item.paid = if (c.isNull(min0(c.getColumnIndex("paid")))) {
                null
            } else c.getInt(min0(c.getColumnIndex("paid"))) as Int?

            item.notes = if (c.isNull(min0(c.getColumnIndex("notes")))) {
                null
            } else c.getString(min0(c.getColumnIndex("notes"))) as String?


            if (!c.isNull(min0(c.getColumnIndex("sale")))) {
                item.sale = Sales()
                item.sale.setID( c.getInt(min0(c.getColumnIndex("sale"))))
            }

            // A null isCalculateProfit column is read as 0, so records loaded here never hold null
            // in that field.
            if (c.isNull(min0(c.getColumnIndex("isCalculateProfit")))){
                item.isCalculateProfit = 0
            }else {
                item.isCalculateProfit = if (c.isNull(min0(c.getColumnIndex("isCalculateProfit")))) {
                    null
                } else c.getInt(min0(c.getColumnIndex("isCalculateProfit"))) as Int?
            }

            // Unlike sale, typeExpense, installment and userComission are always replaced with a
            // new object whose ID is read from the column, with no null check.
            c.getInt(min0(c.getColumnIndex("typeExpense")))
            item.typeExpense = TypeExpense()
            item.typeExpense?.setID( c.getInt(min0(c.getColumnIndex("typeExpense"))))

            c.getInt(min0(c.getColumnIndex("installment")))
            item.installment = Payment()
            item.installment.setID( c.getInt(min0(c.getColumnIndex("installment"))))

            c.getInt(min0(c.getColumnIndex("userComission")))
            item.userComission = UserComission()
            item.userComission.setID( c.getInt(min0(c.getColumnIndex("userComission"))))

            return item
        }
    }

}
