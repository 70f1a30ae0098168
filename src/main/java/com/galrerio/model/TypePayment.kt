/*
 * Maps payment-type records to and from the TYPE_PAYMENT table and carries them as Parcelable
 * objects. Each lookup builds a SelectID or SelectList query object and hands it to
 * DataBaseUtil.find. The query object fills result or results from the cursor through
 * setFieldsInObject. Writes go through saveLocal and deleteLocal, which build scripts with
 * DataBaseUtil from the columns that getFieldsScript lists.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcelable

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import kotlinx.parcelize.Parcelize

@Parcelize
class TypePayment :Model(), DAOProtocol, Parcelable {

    /**
     * Delegates to the companion's findByID, so the protocol lookup and the static one run the
     * same SelectID query.
     */
    override fun findBy(id: Int) : DAOProtocol? {
        return findByID(id)
    }

    /**
     * Unlike saveLocal, this passes the object's own id into the insert script. It wraps the
     * script as an SQL-type CommandLocal, keyed by the id as text and tagged with the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL,  DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())
    }

    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  TYPE_PAYMENT (ID INTEGER PRIMARY KEY AUTOINCREMENT, desc CHAR (20) ,percentExpense DOUBLE ,generateExpense INT ,type INT ,valueExpense DOUBLE );"
    }

    var desc:String? = null
    var percentExpense:Double? = null
    var generateExpense:Int? = null
    var type: EnumTypeExpensePayment? = null
    var valueExpense:Double? = null

    companion object {

        fun findAll(): List<TypePayment> {
            val resultConection = SelectList(null)
            DataBaseUtil.find(resultConection)
            return resultConection.results
        }

        /**
         * Keeps only rows whose id is above zero, which leaves out the id 0 row that
         * findPaymentNegotiated reads.
         */
        fun findAllWithoutDebt(): List<TypePayment> {
            val resultConection = SelectList(" id > 0 ")
            DataBaseUtil.find(resultConection)
            return resultConection.results
        }

        /**
         * Returns null when no row matches or the cursor is null, because SelectID then never
         * assigns its result.
         */
        fun findByID(id: Int): TypePayment? {
            val resultConection = SelectID(TypePayment(), id)
            DataBaseUtil.find(resultConection)
            return resultConection.result
        }

        fun findMoney(): TypePayment? {
            return findByID(1)
        }

        fun findPaymentNegotiated(): TypePayment? {
            return findByID(0)
        }

        /**
         * Builds an unsaved object with zero for both expense amounts and for generateExpense, and
         * no type. Nothing is written to the database here.
         */
        fun generateBasic(id:Int, desc:String) : TypePayment{
            val result = TypePayment()
            result.desc = desc
            result.id = id
            result.percentExpense = 0.0
            result.generateExpense = 0
            result.valueExpense = 0.0
            result.type = null
            return result
        }

        fun setFieldsInObject(c: Cursor): TypePayment {
            val result = TypePayment()
            // column 0 is the ID
            result.id = c.getInt(0)
            // Each column is found by name and its index is passed through min0. A SQL NULL
            // becomes a Kotlin null rather than a zero or an empty string.
            result.desc = if( c.isNull(c.getColumnIndex("desc").min0())) {null} else c.getString(c.getColumnIndex("desc").min0())
            result.percentExpense = if( c.isNull(c.getColumnIndex("percentExpense").min0())) {null} else c.getDouble(c.getColumnIndex("percentExpense").min0())
            result.generateExpense = if( c.isNull(c.getColumnIndex("generateExpense").min0())) {null} else c.getInt(c.getColumnIndex("generateExpense").min0())
            // type is only assigned when the column holds a value, so a NULL leaves it null. The
            // stored int is turned into an EnumTypeExpensePayment by Find.getEnum.
            if (!c.isNull(c.getColumnIndex("type").min0())) {
                result.type = EnumTypeExpensePayment.Find.getEnum(if( c.isNull(c.getColumnIndex("type").min0())) {null} else c.getInt(c.getColumnIndex("type").min0()))
            }
            result.valueExpense = if( !c.isNull(c.getColumnIndex("valueExpense").min0())) { c.getDouble(c.getColumnIndex("valueExpense").min0())} else {null}

            return result
        }


    }

    override fun getFieldsScript(): MutableList<FieldModel> {


         val result = ArrayList<FieldModel>()

        result.add(FieldModel("desc", EnumTypeFields.CHAR, 20))

        result.add(FieldModel("percentExpense", EnumTypeFields.DOUBLE, 20))
        result.add(FieldModel("generateExpense", EnumTypeFields.INT, 70))
        result.add(FieldModel("type", EnumTypeFields.ENUM, 0))
        result.add(FieldModel("valueExpense", EnumTypeFields.DOUBLE, 20))





        return result

    }

    override fun getNameTableInDatabase(): String {
        return "TYPE_PAYMENT"
    }

    /**
     * A zero id is treated as new and inserted with no explicit id, and any other id updates the
     * matching row. An object with id 0, such as the one findPaymentNegotiated returns, therefore
     * takes the insert path. Always returns true.
     */
    override fun saveLocal(): Boolean {
        if (id == 0) {
                DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {  DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this)) }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
    return true
    }

    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun isNeedSequence() = true




        /**
         * Walks every row of the cursor and overwrites result each time, so with several rows the
         * last one wins. A null or empty cursor leaves result null.
         */
        class SelectID(model: DAOProtocol, id:  Int) : FindID(model, id){



            var result:TypePayment? = null




            override fun setFieldsLocal(c: Cursor?) {
                if (c == null) {return}
                if (c.moveToFirst() == false) {return}
                do {
                    result = setFieldsInObject(c)
                } while (c.moveToNext())

            }


        }



        class SelectList(filterlocal:String?) : Find(filterlocal){


                override fun getFindScriptLocal(): String {
                    // The filter text is concatenated straight after the table name, followed by a
                    // fixed ordering on desc.
                    return "Select * from " + TypePayment().getNameTableInDatabase() + filterLocal + " order by desc asc";

                }

                var results: MutableList<TypePayment> = ArrayList<TypePayment>()

                /**
                 * Adds one object per row in cursor order. A null or empty cursor leaves results
                 * as the empty list it starts with.
                 */
                override fun setFieldsLocal(c: Cursor?) {
                    if (c == null) {
                        return
                    }
                    if (c.moveToFirst() == false) {
                        return
                        }
                    do {
                        results.add(setFieldsInObject(c))
                    } while (c.moveToNext())

                }


        }




}
