/*
 * Stores replication conflict records in the local CONFLICT_REPLICATION table and turns them back
 * into model objects. The instance methods describe the table and its fields, and write or delete
 * one row through DataBaseUtil. The companion's query helpers build an SQL filter string, wrap it
 * in a SelectList or SelectID finder, hand that to DataBaseUtil.find, and then return what the
 * finder's setFieldsLocal collected. Both finders build each object with setFieldsInObject, which
 * reads columns by the same names that getFieldsScript declares.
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
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.Date

class ConflictReplication : Model(), DAOProtocol, Parcelable {

    override fun isNeedSequence(): Boolean = true

    var idConflict: String? = null
    var desc: String? = null
    /**
     * Kept as an enum in memory but stored as an INT column; setFieldsInObject maps the stored
     * integer back through EnumTypeConflict.Find.getEnum.
     */
    var typeConflict: EnumTypeConflict? = null
    /**
     * An integer flag: the pending queries select rows where solved = 0.
     */
    var solved: Int? = null
    var textResolution: String? = null
    var date: Date? = null
    var idSeqUser: Int? = null
    var viewed: Int? = null
    var idSequence: Int? = null

    override fun findBy(id: Int): DAOProtocol? = findByID(id)

    /**
     * Assembles one CREATE TABLE statement with an auto-increment ID primary key first and the
     * data columns after it, so ID is column 0 when rows are read with select *.
     */
    override fun getScriptTableBefore35orInitial(): String {
        val buffer = StringBuffer()
        buffer.append(" CREATE TABLE  ")
        buffer.append(getNameTableInDatabase())
        buffer.append(" (")
        buffer.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ")
        buffer.append("idConflict VARCHAR (1000), ")
        buffer.append("desc VARCHAR (500),")
        buffer.append("typeConflict INT,")
        buffer.append("solved INT, ")
        buffer.append("textResolution VARCHAR (500) ,")
        buffer.append("date DATE,")
        buffer.append("idSeqUser INT,")
        buffer.append("viewed INT ")
        buffer.append(");")
        return buffer.toString()
    }

    /**
     * The replication command carries the insert script for the current id, and it uses that id as
     * text to identify the row.
     */
    override fun getCommandLocalInsert(): CommandLocal = ReplicationUtil.defaultCommandLocal(
        null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id),
        id.toString(), getNameTableInDatabase()
    )

    /**
     * The VARCHAR lengths match the CREATE TABLE script, while the ENUM and INT entries pass 0 as
     * their size.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val list = mutableListOf<FieldModel>()
        list.add(FieldModel("idConflict", EnumTypeFields.VARCHAR, 1000))
        list.add(FieldModel("desc", EnumTypeFields.VARCHAR, 500))
        list.add(FieldModel("typeConflict", EnumTypeFields.ENUM, 0))
        list.add(FieldModel("solved", EnumTypeFields.INT, 0))
        list.add(FieldModel("textResolution", EnumTypeFields.VARCHAR, 500))
        list.add(FieldModel("date", EnumTypeFields.DATE, 50))
        list.add(FieldModel("idSeqUser", EnumTypeFields.INT, 0))
        list.add(FieldModel("viewed", EnumTypeFields.INT, 0))
        list.add(FieldModel("idSequence", EnumTypeFields.INT, 0))
        return list
    }

    override fun getNameTableInDatabase(): String = "CONFLICT_REPLICATION"

    /**
     * An id of 0 marks an object never stored, so it is inserted with a null id; any other id
     * updates the existing row. Both paths return true.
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
     * Both checks return null for every object.
     */
    override fun validateSave(): String? = null
    override fun validateDelete(): String? = null

    override fun describeContents(): Int = 0

    /**
     * Only the int 1 is written, and createFromParcel reads that int and returns a new empty
     * object, so no field values cross a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConflictReplication> {
            override fun createFromParcel(parcel: Parcel): ConflictReplication {
                parcel.readInt()
                return ConflictReplication()
            }

            override fun newArray(size: Int): Array<ConflictReplication?> = arrayOfNulls(size)
        }

        /**
         * The upper bound is dateFinal moved by DateUtil.addToDate with 1, so the range reaches
         * past dateFinal itself. typeConflict is pasted into IN(...) as given, so "1,3" yields
         * "typeConflict in ( 1,3) ". Setting onlyNoSolved adds solved = 0. SelectList sorts the
         * results newest first.
         */
        fun listByDate(dateInitial: Date, dateFinal: Date, typeConflict: String?, onlyNoSolved: Boolean): List<ConflictReplication> {
            val sb = StringBuilder(" date between ")
            sb.append("'" + DateUtil.formaterToFilterReports(dateInitial) + "'")
            sb.append(" and ")
            sb.append("'" + DateUtil.formaterToFilterReports(DateUtil.addToDate(dateFinal, 1, null, null)) + "'")
            if (typeConflict != null) {
                sb.append(" and typeConflict in ( ").append(typeConflict).append(") ")
            }
            if (onlyNoSolved) {
                sb.append(" and solved = 0")
            }
            val select = SelectList(filterLocal = sb.toString())
            DataBaseUtil.find(select)
            return select.results
        }

        fun findAllPending(): List<ConflictReplication> {
            // Returns every row still marked solved = 0, newest first.
            val find = SelectList(" solved = 0 ")
            DataBaseUtil.find(find)
            return find.results
        }

        fun findAll(): List<ConflictReplication> {
            // A null filter, so every row is read.
            val find = SelectList(null)
            DataBaseUtil.find(find)
            return find.results
        }

        /**
         * Matches one idConflict and one enum id. A value such as O'Neil becomes 'O''Neil' in the
         * filter.
         */
        fun findBy(idConflict: String, typeConflict: EnumTypeConflict): List<ConflictReplication> {
            // Quotes are doubled so the value stays inside the SQL string literal
            val select = SelectList(" idConflict = ".plus("'").plus(idConflict.replace("'", "''")).plus("'").plus(" and typeConflict = ").plus(typeConflict.idEnum))
            DataBaseUtil.find(select)
            return select.results
        }

        fun findNotSolvedBy(idConflict: String, typeConflict: EnumTypeConflict): List<ConflictReplication> {
            // Uses the same filter as findBy, with solved = 0 added so only open conflicts match.
            val select = SelectList(" idConflict = ".plus("'").plus(idConflict.replace("'", "''")).plus("'").plus(" and typeConflict = ").plus(typeConflict.idEnum).plus(" and solved = 0 "))
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * A new empty model is passed to the finder, and the result stays null when no row has
         * this id.
         */
        fun findByID(id: Int): ConflictReplication? {
            val idFind = ConflictReplication.SelectID(model = ConflictReplication(), id = id)
            DataBaseUtil.find(idFind)
            return idFind.result
        }

        /**
         * Each nullable column is checked with isNull first, so a SQL NULL becomes a Kotlin null
         * and not 0 or an empty string.
         */
        fun setFieldsInObject(c: Cursor): ConflictReplication {
            val model = ConflictReplication()
            model.id = c.getInt(0)
            model.idConflict = if (c.isNull(c.getColumnIndex("idConflict").min0())) null else c.getString(c.getColumnIndex("idConflict").min0())
            // desc and textResolution are assigned only when the column holds a value, so a NULL
            // leaves the field at its default null.
            if ((if (c.isNull(c.getColumnIndex("desc").min0())) null else c.getString(c.getColumnIndex("desc").min0())) != null)
                model.desc = if (c.isNull(c.getColumnIndex("desc").min0())) null else c.getString(c.getColumnIndex("desc").min0())
            model.typeConflict = EnumTypeConflict.Find.getEnum(if (c.isNull(c.getColumnIndex("typeConflict").min0())) null else c.getInt(c.getColumnIndex("typeConflict").min0()))
            model.solved = if (c.isNull(c.getColumnIndex("solved").min0())) null else c.getInt(c.getColumnIndex("solved").min0())
            if ((if (c.isNull(c.getColumnIndex("textResolution").min0())) null else c.getString(c.getColumnIndex("textResolution").min0())) != null)
                model.textResolution = if (c.isNull(c.getColumnIndex("textResolution").min0())) null else c.getString(c.getColumnIndex("textResolution").min0())
            // The stored date text is parsed by DateUtil.formatSqliteToModel, and null is passed
            // when the column is NULL.
            model.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
            model.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            model.viewed = if (c.isNull(c.getColumnIndex("viewed").min0())) null else c.getInt(c.getColumnIndex("viewed").min0())

            c.getInt(c.getColumnIndex("idSequence").min0())
            model.idSequence = if (c.isNull(c.getColumnIndex("idSequence").min0())) null else c.getInt(c.getColumnIndex("idSequence").min0())
            return model
        }
    }

    /**
     * Runs through every row it is given, and each row overwrites result, so the last row read is
     * the one kept.
     */
    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: ConflictReplication? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null){
                return
            }
            if(!resultConection.moveToFirst()) return
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }

    class SelectList(filterLocal: String?) : Find(filterLocal) {

        var results: MutableList<ConflictReplication> = mutableListOf()

        /**
         * The table name comes from a fresh instance, the filter is appended as given, and the
         * ordering puts the newest date first.
         */
        override fun getFindScriptLocal(): String =
            "Select * from ".plus(ConflictReplication().getNameTableInDatabase()).plus(filterLocal).plus(" order by date desc")

        /**
         * A null cursor or an empty cursor leaves results as an empty list; otherwise rows are
         * appended in cursor order.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null){
                return
            }
            if(!resultConection.moveToFirst()) return
            do {
                val model: ConflictReplication = setFieldsInObject(resultConection)
                results.add(model)
            } while (resultConection.moveToNext())
        }

    }

}
