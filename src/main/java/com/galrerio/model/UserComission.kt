/*
 * Stores per-user commission records in the USER_COMISSION table. Each record links a UserLocal
 * and a Comission by id and carries a percent, a sales total and a commission total. Reads build a
 * SelectID or SelectList, hand it to DataBaseUtil.find, and get back rows turned into objects by
 * setFieldsInObject. saveLocal inserts or updates depending on whether id is 0. findWithoutSaveBy
 * builds the same kind of record in memory from a month of closed sales and writes nothing.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.round4
import com.galrerio.extension.subMLSDefault
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import com.galrerio.util.roundDefault

import java.math.BigDecimal
import java.util.ArrayList

class UserComission : Model(), DAOProtocol {

    /**
     * Only the id of this UserLocal is filled when the record is read from the database; the other
     * fields keep their defaults.
     */
    var userLocal:UserLocal = UserLocal()
    var comission:Comission = Comission()
    var percent:Double? = null
    var salesTotal:Double? = null
    var comissionTotal:Double? = null
    /**
     * Always returns null, so no condition is checked before a save.
     */
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun getScriptTableBefore35orInitial(): String {
        // userLocal and comission are plain INT columns holding the linked rows' ids, matching the
        // MODEL fields declared in getFieldsScript.
        return "  CREATE TABLE  USER_COMISSION (ID INTEGER PRIMARY KEY AUTOINCREMENT ,userLocal INT, comission INT ,percent DOUBLE, salesTotal DOUBLE, comissionTotal DOUBLE);"
    }

    override fun findBy(id: Int): DAOProtocol? {
        val select = SelectID(UserComission(),id)
        DataBaseUtil.find(select)
        return select.result
    }

    override fun getCommandLocalInsert(): CommandLocal {
        // Builds an SQL replication command whose insert script keeps the current id, so the row
        // can be replayed with the same key; seqUser is left null.
        return ReplicationUtil.defaultCommandLocal(
            seqUser = null,
            type = TypeCommandEnum.SQL,
            commandSql = DataBaseUtil.insertLocalScriptNormal(this,this.id),
            ids = this.id.toString(),
            table = getNameTableInDatabase()
        )
    }

    override fun getFieldsScript(): List<FieldModel> {
        val result = ArrayList<FieldModel>()

        result.add(FieldModel("userLocal", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("userLocal",UserLocal())))

        result.add(FieldModel("comission", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("comission",Comission())))

        result.add(FieldModel("percent", EnumTypeFields.DOUBLE, 20))

        result.add(FieldModel("salesTotal", EnumTypeFields.DOUBLE, 20))

        result.add(FieldModel("comissionTotal", EnumTypeFields.DOUBLE, 20))

        return result
    }

    override fun getNameTableInDatabase(): String {
        return "USER_COMISSION"
    }

    override fun saveLocal(): Boolean {
        // An id of 0 marks a record never inserted; any other id is updated in place. The method
        // returns true whatever the database calls do.
        if (id == 0){
            DataBaseUtil.insertLocal(this,
                DataBaseUtil.insertLocalScriptNormal(this,null)
            )
        }else{
            DataBaseUtil.updateLocal(this,
                DataBaseUtil.updateLocalScript(this)
            )
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,
            DataBaseUtil.deleteLocalScript(this)
        )
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    companion object{

        /**
         * The parameter is a Comission id, matched against the comission column, not a percentage.
         */
        fun findBy(comission:Int):List<UserComission>{
            val filter = " comission = $comission"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findAll():List<UserComission>{
           val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        fun findWithoutSaveBy(month:Int,year:Int,includeAdd:Boolean):List<UserComission>{

            val usersOfComission = ArrayList<UserLocal>()
            // Users whose rate is null count as 0.0 and are skipped, as are users with a zero or
            // negative rate.
            UserLocal.findAll().forEach {
                if ((it.comission ?: 0.0) > 0.0){
                    usersOfComission.add(it)
                }
            }

            val comissions = ArrayList<UserComission>()

            // The sales window runs from the first day of the month to its last day (Sales.findBy
            // takes the whole final day). Month 12 rolls over into January of year + 1, so month
            // must be 1 to 12.
            val firstDayOfMonth = DateUtil.getDate(year,month,1)
            val firstDayOfNextMonth = if (month == 12){
                DateUtil.getDate(year.plus(1),1,1)
            }else{
                DateUtil.getDate(year,month.plus(1),1)
            }

            usersOfComission.forEach { user ->

                val sales = Sales.findBy(
                    initialDate = firstDayOfMonth!!,
                    finalDate = DateUtil.addToDate(firstDayOfNextMonth, -1),
                    status = StatusSaleEnum.CLOSED,
                    payment = null,
                    idSeqUser = user.idSeqUser
                )


                // Starts from zero and is rounded with roundDefault after each step, so rounding
                // happens per sale rather than once on the sum.
                var totalOfSales = BigDecimal(0.0)
                sales.forEach { sale ->
                    // sale total without its addition; the addition without tax only counts when requested
                    totalOfSales = totalOfSales.adMLSDefault(BigDecimal(sale.total ?: 0.0)).roundDefault()
                        .subMLSDefault(BigDecimal(sale.addition ?: 0.0)).roundDefault()
                    if (includeAdd){
                        totalOfSales = totalOfSales.adMLSDefault(BigDecimal(sale.additionWithoutTax ?: 0.0)).roundDefault()
                    }
                }
                // A user with no qualifying sales, or a total of zero or less, gets no entry at
                // all.
                if (totalOfSales > BigDecimal(0.0)){
                    val comission = UserComission()
                    comission.userLocal = user
                    comission.salesTotal = totalOfSales.toDouble()
                    comission.percent = user.comission
                    // The rate is user.comission divided by 100 and passed through round4 before
                    // it scales the total. For example, 2.5 gives 0.025, so sales of 2000 give a
                    // commission of 50. The returned objects have no id and an empty Comission, so
                    // they are not yet saved.
                    comission.comissionTotal = totalOfSales.multiMLSDefault(
                        (BigDecimal(user.comission ?: 0.0)
                            .divMLSDefault(BigDecimal(100.0))).round4()
                    ).roundDefault().toDouble()
                    comissions.add(comission)
                }
            }

            return comissions
        }

        fun findByID(id: Int): UserComission? {
            val select = SelectID(UserComission(),id)
            DataBaseUtil.find(select)
            return select.result
        }

         fun setFieldsInObject(c: Cursor): UserComission {
            val comission = UserComission()
            // Column 0 is taken as ID, which holds because SELECT * returns the columns in table
            // order and ID is declared first.
            comission.id = c.getInt(0)
             comission.userLocal = UserLocal()
            // A null foreign key column leaves the fresh UserLocal's id untouched.
            if (!c.isNull(c.getColumnIndex("userLocal").min0())){
                 comission.userLocal.id = c.getInt(c.getColumnIndex("userLocal").min0())
             }
            comission.comission = Comission()
             if (!c.isNull(c.getColumnIndex("comission").min0())){
                 comission.comission.id = c.getInt(c.getColumnIndex("comission").min0())
             }
            // Null columns stay null rather than becoming 0.0, so callers can tell an unset value
            // from a zero one.
            comission.percent = if(c.isNull(c.getColumnIndex("percent").min0())) null else
                c.getDouble(c.getColumnIndex("percent").min0())
            comission.salesTotal = if(c.isNull(c.getColumnIndex("salesTotal").min0())) null else
                c.getDouble(c.getColumnIndex("salesTotal").min0())
            comission.comissionTotal = if(c.isNull(c.getColumnIndex("comissionTotal").min0())) null else
                c.getDouble(c.getColumnIndex("comissionTotal").min0())


            return comission
        }
    }


   class SelectID(model: DAOProtocol,id:Int): FindID(model,id) {
       var result:UserComission? = null

       override fun setFieldsLocal(resultConection: Cursor?) {
           if (resultConection == null){
               return
           }
          // An empty cursor leaves result null, which findBy and findByID return as "not found".
          if (!resultConection.moveToFirst()){
              return
          }
           // Each row overwrites result, so if several rows match, the last one wins.
           do {
              result =  UserComission.setFieldsInObject(resultConection)
           }while (resultConection.moveToNext())
       }
   }
    class SelectList(filterLocal:String?): Find(filterLocal) {
       var results = mutableListOf<UserComission>()
        override fun getFindScriptLocal(): String {
            return "Select * from ${UserComission().getNameTableInDatabase()} ${filterLocal} "
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null){
                return
            }
            if (!resultConection.moveToFirst()){
                return
            }
            do {
               // Rows are appended in cursor order; an empty or null cursor leaves results as an
               // empty list.
               results.add( UserComission.setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }

}
