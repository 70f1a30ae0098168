/*
 * Defines ExpenseMonth, a recurring monthly expense keyed by day of month, stored in the
 * EXPENSE_MONTH table. It follows the same pattern as Expense: saveLocal inserts or updates by id,
 * and the queries pass a SelectList or SelectID to DataBaseUtil.find, whose cursor rows are turned
 * into objects by setFieldsInObject. Day, price and the profit flag are private and reached
 * through explicit getter and setter pairs. The only related record is a TypeExpense that carries
 * just an ID.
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

class ExpenseMonth : Model(), DAOProtocol {



    var name: String? = null
    /**
     * Day of the month on which the expense recurs; SelectList orders results by it in ascending
     * order.
     */
    private var day: Int? = null
    private var price: Double? = null
    var notes: String? = null
    var typeExpense: TypeExpense? = TypeExpense()
    /**
     * Left null when the column is null, unlike Expense, which reads a missing flag as 0.
     */
    private var isCalculateProfit: Int? = null

    override fun getNameTableInDatabase(): String = "EXPENSE_MONTH"

    override fun getScriptTableBefore35orInitial(): String = " CREATE TABLE " + " " + getNameTableInDatabase() + " (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name CHAR (100) ," +
                "day INT ," +
                "price DOUBLE ," +
                "notes VARCHAR (2000)," +
                "typeExpense INT," +
                "isCalculateProfit INT" +
                ");"

    fun getDay(): Int? {
        return day
    }

    fun setDay(day: Int?) {
        this.day = day
    }

    fun getPrice(): Double? {
        return price
    }

    fun setPrice(price: Double?) {
        this.price = price
    }

    fun isCalculateProfit(): Int? {
        return isCalculateProfit
    }

    fun setCalculateProfit(isCalculateProfit: Int?) {
        this.isCalculateProfit = isCalculateProfit
    }

    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), java.lang.String.valueOf(id), getNameTableInDatabase())
    }

    override fun validateDelete(): String? {
        return null
    }

    /**
     * An id of 0 means the record is new and gets inserted with no explicit id; any other id
     * updates the existing row. The method returns true either way.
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
     * Lists the same six columns as the create script, with typeExpense given a foreign key script
     * toward TypeExpense.
     */
    override fun getFieldsScript(): List<FieldModel> {
            val list = mutableListOf<FieldModel>()
            list.add(FieldModel("name", EnumTypeFields.CHAR, 100))
            list.add(FieldModel("day", EnumTypeFields.INT, 0))
            list.add(FieldModel("price", EnumTypeFields.DOUBLE, 20))
            list.add(FieldModel("notes", EnumTypeFields.VARCHAR, 2000))
            list.add(FieldModel("typeExpense", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("typeExpense", TypeExpense())))
            list.add(FieldModel("isCalculateProfit", EnumTypeFields.INT, 0))
            return list
        }

    override fun validateSave(): String? {
        return null;
    }


    /**
     * Each returned row overwrites result, so the last row wins; a null or empty cursor leaves it
     * null.
     */
    class SelectID constructor(expenseMonth: DAOProtocol, id: Int) : FindID(expenseMonth, id) {

        var result: ExpenseMonth? = null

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


        var results: MutableList<ExpenseMonth> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // The table name comes from a throwaway ExpenseMonth instance, and the filter is
            // appended directly after it, ahead of the ordering by day.
            return "Select * from " + ExpenseMonth().getNameTableInDatabase() + filterLocal + " order by day asc"
        }

        /**
         * Appends one ExpenseMonth per cursor row; a null or empty cursor leaves results as an
         * empty list.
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



        fun findAll(): MutableList<ExpenseMonth> {
            val list = SelectList(null)
            DataBaseUtil.find(list)
            return list.results
        }

        /**
         * The ID comes from column 0 and the other fields are looked up by name; typeExpense keeps
         * its default empty TypeExpense unless the column holds a value.
         */
        fun setFieldsInObject(c: Cursor): ExpenseMonth {

            val item = ExpenseMonth()

            item.setID( c.getInt(0))

            item.name = if (c.isNull(min0(c.getColumnIndex("name")))) {
                null
            } else c.getString(min0(c.getColumnIndex("name"))) as String?



            item.setDay( if (c.isNull(min0(c.getColumnIndex("day")))) {
                null
            } else c.getInt(min0(c.getColumnIndex("day"))) as Int?)



            item.setPrice( if (c.isNull(min0(c.getColumnIndex("price")))) {
                null
            } else c.getDouble(min0(c.getColumnIndex("price"))) as Double?)

            item.notes = if (c.isNull(min0(c.getColumnIndex("notes")))) {
                null
            } else c.getString(min0(c.getColumnIndex("notes"))) as String?

            if (!c.isNull(min0(c.getColumnIndex("typeExpense")))) {
                item.typeExpense = TypeExpense()
                item.typeExpense?.setID( c.getInt(min0(c.getColumnIndex("typeExpense"))))
            }

            item.setCalculateProfit( if (c.isNull(min0(c.getColumnIndex("isCalculateProfit")))) {
                null
            } else c.getInt(min0(c.getColumnIndex("isCalculateProfit"))) as Int?)

            return item
        }

        /**
         * Runs a SelectID for the given id and returns its result, which is null when no row
         * matched.
         */
        fun findByID(id: Int): ExpenseMonth? {

            val model = SelectID(ExpenseMonth(), id)
            DataBaseUtil.find(model)
            return model.result
        }


    }

}
