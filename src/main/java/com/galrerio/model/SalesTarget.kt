/*
 * Maps rows of the SALES_TARGET table to SalesTarget objects and back for the local database. Each
 * target holds value and profit amounts for daily, weekly and monthly periods, each with an Int
 * IsON flag, plus isStore and idUser. Queries run through DataBaseUtil.find with a SelectList or
 * SelectID, whose setFieldsLocal callbacks turn each cursor row into a SalesTarget via
 * setFieldsInObject. Writes go through saveLocal, which picks insert or update from the id, and
 * through deleteLocal.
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
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class SalesTarget : Model(), DAOProtocol, Parcelable {
    var valueDaily: Double? = null
    var profitDaily: Double? = null
    var valueMonthly: Double? = null
    var profitMonthly: Double? = null
    var valueDailyIsON: Int? = null
    var profitDailyIsON: Int? = null
    var valueWeekly: Double? = null
    var profitWeekly: Double? = null
    var valueWeeklyIsON: Int? = null
    var profitWeeklyIsON: Int? = null
    var valueMonthlyIsON: Int? = null
    var profitMonthlyIsON: Int? = null
    var isStore: Int? = null
    var idUser: Int? = null
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SalesTarget> = Creator()

        /**
         * Returns the list filled by SelectList.setFieldsLocal, which is empty when the query
         * yields no rows.
         */
        fun findAll(): MutableList<SalesTarget> {
            val find = SelectList(null)
            DataBaseUtil.find( find )
            return  find.results
        }
        /**
         * Returns the first matching row, or null when none match.
         */
        fun find(isStore: Int?, idUser: Int?): SalesTarget? {
            var sFilter = ""
            // Only an isStore of exactly 1 selects the store target; null, 0 or any other value
            // selects a user's target, with a null idUser turned into -1. For example isStore =
            // null and idUser = 7 give " isStore = 0 and idUser = 7", while isStore = 1 ignores
            // idUser entirely.
            sFilter = if (isStore != null && isStore == 1)
                " isStore = 1"
            else
                " isStore = 0 and idUser = " + (idUser ?: -1)

            val find = SelectList(sFilter)

            DataBaseUtil.find(find)
            // keeps the first match and deletes any duplicates
            var ind = 0
            // The deleted rows stay in find.results, but only index 0 is returned, so none of them
            // is handed out.
            for(element in find.results){
                if(ind != 0) {
                    DataBaseUtil.delete(element)
                }
                ind++
            }

            if( find.results.size>0){
                return find.results[0]
            }
            return null
        }

        /**
         * Column 0 is taken as the id and every other field is found by name; getColumnIndex gives
         * -1 for a name the cursor lacks, so each index goes through min0 before isNull and the
         * typed getter. A SQL NULL leaves the field null: the first eight fields assign null
         * explicitly and the rest skip the assignment, with the same result because every field
         * starts as null.
         */
        fun setFieldsInObject(c:Cursor): SalesTarget {
            val model = SalesTarget()
            model.id = c.getInt(0)
            var columnIndex = c.getColumnIndex("valueDaily")
            columnIndex = min0(columnIndex)
            model.valueDaily = if(c.isNull(columnIndex)) null else c.getDouble(columnIndex)
            columnIndex = c.getColumnIndex("profitDaily")
            columnIndex = min0(columnIndex)
            model.profitDaily = if(c.isNull(columnIndex)) null else c.getDouble(columnIndex)
            columnIndex = c.getColumnIndex("valueMonthly")
            columnIndex = min0(columnIndex)
            model.valueMonthly = if(c.isNull(columnIndex)) null else c.getDouble(columnIndex)
            columnIndex = c.getColumnIndex("profitMonthly")
            columnIndex = min0(columnIndex)
            model.profitMonthly = if(c.isNull(columnIndex)) null else c.getDouble(columnIndex)
            columnIndex = c.getColumnIndex("valueDailyIsON")
            columnIndex = min0(columnIndex)
            model.valueDailyIsON = if(c.isNull(columnIndex)) null else c.getInt(columnIndex)
            columnIndex = c.getColumnIndex("profitDailyIsON")
            columnIndex = min0(columnIndex)
            model.profitDailyIsON = if(c.isNull(columnIndex)) null else c.getInt(columnIndex)
            columnIndex = c.getColumnIndex("valueMonthlyIsON")
            columnIndex = min0(columnIndex)
            model.valueMonthlyIsON = if(c.isNull(columnIndex)) null else c.getInt(columnIndex)
            columnIndex = c.getColumnIndex("profitMonthlyIsON")
            columnIndex = min0(columnIndex)
            model.profitMonthlyIsON = if(c.isNull(columnIndex)) null else c.getInt(columnIndex)
            columnIndex = c.getColumnIndex("isStore")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.isStore = c.getInt(columnIndex) }
            columnIndex = c.getColumnIndex("idUser")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.idUser = c.getInt(columnIndex) }
            columnIndex = c.getColumnIndex("valueWeekly")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.valueWeekly = c.getDouble(columnIndex) }
            columnIndex = c.getColumnIndex("profitWeekly")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.profitWeekly = c.getDouble(columnIndex) }
            columnIndex = c.getColumnIndex("valueWeeklyIsON")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.valueWeeklyIsON = c.getInt(columnIndex) }
            columnIndex = c.getColumnIndex("profitWeeklyIsON")
            columnIndex = min0(columnIndex)
            if(!c.isNull(columnIndex)) { model.profitWeeklyIsON = c.getInt(columnIndex) }
            return model
        }
    }
    override fun validateSave(): String? {
        return null
    }
    override fun validateDelete(): String? {
        return null
    }
    /**
     * Returns true, unlike Sequence, whose isNeedSequence returns false.
     */
    override fun isNeedSequence(): Boolean {
        return true
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The initial table has only the daily and monthly columns; isStore, idUser and the four
     * weekly columns appear only in getFieldsScript, and setFieldsInObject reads them by name.
     */
    override fun getScriptTableBefore35orInitial(): String{
        return "CREATE TABLE  SALES_TARGET (ID INTEGER PRIMARY KEY AUTOINCREMENT, valueDaily DOUBLE ,profitDaily DOUBLE ,valueMonthly DOUBLE ,profitMonthly DOUBLE ,valueDailyIsON INT ,profitDailyIsON INT ,valueMonthlyIsON INT ,profitMonthlyIsON INT );"
    }
    override fun findBy(id: Int): DAOProtocol? {
        val find = SelectID(SalesTarget(), id)
        DataBaseUtil.find( find )
        return find.result
    }
    /**
     * Lists each persisted column with its type and size, doubles with 20 and ints with 0; the
     * names match those read back in setFieldsInObject.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        fields.add( FieldModel( "valueDaily", EnumTypeFields.DOUBLE   , 20 ) )
        fields.add( FieldModel( "profitDaily", EnumTypeFields.DOUBLE   , 20 ) )
        fields.add( FieldModel( "valueMonthly", EnumTypeFields.DOUBLE   , 20 ) )
        fields.add( FieldModel( "profitMonthly", EnumTypeFields.DOUBLE   , 20 ) )
        fields.add( FieldModel( "valueDailyIsON", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "profitDailyIsON", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "valueMonthlyIsON", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "profitMonthlyIsON", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "isStore", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "idUser", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "valueWeekly", EnumTypeFields.DOUBLE, 20 ) )
        fields.add( FieldModel( "profitWeekly", EnumTypeFields.DOUBLE, 20 ) )
        fields.add( FieldModel( "valueWeeklyIsON", EnumTypeFields.INT    , 0 ) )
        fields.add( FieldModel( "profitWeeklyIsON", EnumTypeFields.INT    , 0 ) )
        return fields
    }
    override fun getNameTableInDatabase(): String{
        return "SALES_TARGET"
    }
    /**
     * Builds the insert script with the current id and wraps it as an SQL CommandLocal keyed by
     * that id as text and by the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal{
        val command = DataBaseUtil.insertLocalScriptNormal(this, this.id)
        return  ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, command, this.id.toString(), this.getNameTableInDatabase())
    }
    /**
     * An id of 0 marks an object not yet stored, so it is inserted with a null id; any other id
     * updates the existing row. The result is true whatever the DataBaseUtil calls do.
     */
    override fun saveLocal(): Boolean{
        if ( this.id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this,  DataBaseUtil.deleteLocalScript(this) )
        return true
    }
    /**
     * Writes one Int and no field values; createFromParcel reads that same Int and returns a new
     * SalesTarget rather than one built from parcel data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt( 1)
    }
    class Creator : Parcelable.Creator<SalesTarget> {
        override fun createFromParcel(parcel: Parcel): SalesTarget {
            parcel.readInt()
            return SalesTarget()
        }
        override fun newArray(size: Int): Array<SalesTarget?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * The query script is the table's SELECT followed directly by filterLocal, so a filter
     * supplies its own leading space, as the filters built in find do.
     */
    class SelectList(filterLocal:String?): Find(filterLocal){
        var results: MutableList<SalesTarget> = mutableListOf()
        override fun getFindScriptLocal(): String {
            return "Select * from "+SalesTarget().getNameTableInDatabase()+filterLocal
        }
        /**
         * A null or empty cursor leaves results untouched; otherwise each row is appended in
         * cursor order, so reusing one SelectList accumulates rows across queries.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if( resultConection ==  null)
                return

            if( !resultConection.moveToFirst() )//testando se tem objeto
                return

            do {
                results.add( setFieldsInObject( resultConection ))
            } while (resultConection.moveToNext())
        }
    }
    /**
     * Loads by id through FindID; if the cursor yields several rows, the loop overwrites result so
     * the last row wins, and an empty cursor leaves it null.
     */
    class SelectID(model: DAOProtocol, id: Int): FindID(model, id){
        var result : SalesTarget? = null
        override fun setFieldsLocal(resultConection: Cursor?) {
            if( resultConection ==  null)
                return

            if( !resultConection.moveToFirst() )//testando se tem objeto
                return

            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
