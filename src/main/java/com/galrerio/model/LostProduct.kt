/*
 * Maps lost-product records to the LOST_PRODUCT table and back. An instance holds one row's
 * values. saveLocal and deleteLocal hand SQL built by DataBaseUtil to DataBaseUtil, and
 * getFieldsScript names the columns those scripts use. Reads go the other way: a companion query
 * builds a filter, wraps it in SelectList or SelectID and passes it to DataBaseUtil.find, and
 * setFieldsInObject turns each cursor row into an object. The related expense type comes back as a
 * bare TypeExpense holding only its id.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.LostProductEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.Date

class LostProduct : Model(), DAOProtocol {

    /**
     * DDL for the initial schema; ID is the first column, which setFieldsInObject relies on when
     * it reads column 0 as the id.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "  CREATE TABLE  LOST_PRODUCT (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "typeLost INT, desc VARCHAR (2000) ,date DATE ,value DOUBLE ,createExpense INT ,idExpense INT," +
                "typeExpense INT );"
    }

    var typeLost: LostProductEnum? = null
    var desc: String? = null
    var date: Date? = null
    var value: Double? = null
    var createExpense: Int? = null
    var idExpense: Int? = null
    /**
     * Starts as a blank TypeExpense rather than null; setFieldsInObject replaces it and fills in
     * only its id.
     */
    var typeExpense: TypeExpense? = TypeExpense()
    var notes: String? = null

    /**
     * Runs a SelectID through DataBaseUtil.find; gives null when no row matched, otherwise the
     * last row the cursor yielded.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectID(LostProduct(), id)
        DataBaseUtil.find(find)
        return find.result
    }

    /**
     * Wraps an insert script that carries the current id in a SQL-typed CommandLocal, keyed by the
     * id as text and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(
                this, id
            ), id.toString(), getNameTableInDatabase()
        )
    }

    /**
     * Field names must equal the column names, because setFieldsInObject looks columns up by these
     * same strings; typeExpense is a MODEL field whose foreign-key script is built from a blank
     * TypeExpense.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val lst = ArrayList<FieldModel>()
        lst.add(FieldModel("typeLost", EnumTypeFields.ENUM, 20))
        lst.add(FieldModel("desc", EnumTypeFields.VARCHAR, 2000))
        lst.add(FieldModel("date", EnumTypeFields.DATE, 50))
        lst.add(FieldModel("value", EnumTypeFields.DOUBLE, 20))
        lst.add(FieldModel("createExpense", EnumTypeFields.INT, 20))
        lst.add(FieldModel("idExpense", EnumTypeFields.INT, 20))
        lst.add(
            FieldModel(
                "typeExpense", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal(
                    "typeExpense",
                    TypeExpense()
                )
            )
        )
        lst.add(FieldModel("notes", EnumTypeFields.VARCHAR, 2000))
        return lst
    }

    override fun getNameTableInDatabase(): String {
        return "LOST_PRODUCT"
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    /**
     * An id of 0 marks an unsaved object, which is inserted with a null id so the table's
     * autoincrement assigns one; any other id updates the existing row. Both branches return true.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) DataBaseUtil.insertLocal(
            this, DataBaseUtil.insertLocalScriptNormal(
                this, null
            )
        ) else DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        return true
    }

    /**
     * Returns true whatever happens to the delete script.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }


    companion object {

        /**
         * Matches rows on the year and month parts of the date column through SQLite strftime.
         * strftime('%m') yields two digits, so the month is zero-padded: 3 becomes '03' and 11
         * stays '11'. The year is compared as its plain decimal text.
         */
        fun listByMonth(year: Int, month: Int): List<LostProduct> {
            val filter =
                "strftime('%Y', " + "Lost_Product" + ".date)" + "   = '" + year + "'" + " and " + " strftime('%m', " + "Lost_Product" + ".date)" + "   = '" + (if (month > 9) month.toString() else "0" + month) + "'"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        fun findAll(): MutableList<LostProduct> {
            val find = SelectList(null)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Both bounds go through DateUtil.formaterToFilterReports, and SQL between includes both
         * ends; the upper bound is finalDate moved on by DateUtil.addToDate. A null formatting
         * result becomes an empty string inside the filter.
         */
        fun findBy(initialDate: Date, finalDate: Date): List<LostProduct> {
            val dateIni = DateUtil.formaterToFilterReports(initialDate) ?: ""
            val dateFin = DateUtil.formaterToFilterReports(
                DateUtil.addToDate(
                    finalDate,
                    1,
                    null,
                    null
                )
            ) ?: ""
            val filter = " date between '$dateIni' and '$dateFin'"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Lists the losses linked to one expense id.
         */
        fun findBy(idExpense: Int): MutableList<LostProduct> {
            val filter = " idExpense = $idExpense"
            val find = SelectList(filter)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Builds one object from the cursor's current row; the caller has already positioned the
         * cursor. Each column after the id is checked with isNull before it is read, so SQL NULL
         * becomes Kotlin null rather than whatever the typed getter would return.
         */
        fun setFieldsInObject(c: Cursor): LostProduct {
            val item = LostProduct()
            item.setID(c.getInt(0))

            // The stored int is mapped back through LostProductEnum.Find.getEnum; a NULL column
            // passes null into it.
            item.typeLost = LostProductEnum.Find.getEnum(
                if (c.isNull(min0(c.getColumnIndex("typeLost")))) null else c.getInt(
                    min0(
                        c.getColumnIndex(
                            "typeLost"
                        )
                    )
                )
            )
            item.desc = if (c.isNull(min0(c.getColumnIndex("desc")))) null else c.getString(
                min0(
                    c.getColumnIndex(
                        "desc"
                    )
                )
            )
            // The date is kept as text in SQLite and parsed by DateUtil.formatSqliteToModel.
            item.date = DateUtil.formatSqliteToModel(
                if (c.isNull(min0(c.getColumnIndex("date")))) null else c.getString(
                    min0(
                        c.getColumnIndex(
                            "date"
                        )
                    )
                )
            )
            item.value = if (c.isNull(min0(c.getColumnIndex("value")))) null else c.getDouble(
                min0(
                    c.getColumnIndex(
                        "value"
                    )
                )
            )
            item.createExpense =
                if (c.isNull(min0(c.getColumnIndex("createExpense")))) null else c.getInt(
                    min0(
                        c.getColumnIndex(
                            "createExpense"
                        )
                    )
                )
            item.idExpense = if (c.isNull(min0(c.getColumnIndex("idExpense")))) null else c.getInt(
                min0(
                    c.getColumnIndex(
                        "idExpense"
                    )
                )
            )

            // Only the id of the related TypeExpense is set; its other fields are not loaded here.
            // A NULL column leaves the blank TypeExpense.
            item.typeExpense = TypeExpense()
            if ((if (c.isNull(min0(c.getColumnIndex("typeExpense")))) null else c.getInt(
                    min0(
                        c.getColumnIndex(
                            "typeExpense"
                        )
                    )
                )) != null) item.typeExpense?.setID(
                c.getInt(
                    min0(
                        c.getColumnIndex(
                            "typeExpense"
                        )
                    )
                )
            )

            // notes is assigned only when the column is non-NULL; otherwise it keeps its default
            // null.
            if ((if (c.isNull(min0(c.getColumnIndex("notes")))) null else c.getString(
                    min0(
                        c.getColumnIndex(
                            "notes"
                        )
                    )
                )) != null
            ) item.notes =
                if (c.isNull(min0(c.getColumnIndex("notes")))) null else c.getString(
                    min0(
                        c.getColumnIndex(
                            "notes"
                        )
                    )
                )
            return item
        }
    }

    /**
     * Multi-row query: results starts empty and gains one object per cursor row.
     */
    internal class SelectList(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<LostProduct> = ArrayList()

        override fun getFindScriptLocal(): String {
            // filterLocal is appended straight after the table name and before the ordering, so
            // its text becomes part of the SQL. Rows come back newest date first.
            return "Select * from " + LostProduct().getNameTableInDatabase() + filterLocal + " order by date desc"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            // An empty cursor makes moveToFirst return false, leaving results empty.
            if (!resultConection.moveToFirst()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }
    }

    /**
     * Single-row lookup through FindID; result stays null when the cursor is null or empty.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: LostProduct? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            // Every row overwrites result, so with several rows the last one wins.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
