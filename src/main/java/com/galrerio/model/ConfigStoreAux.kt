/*
 * Maps rows of the C_S_AUX SQLite table to a Parcelable model and back. saveLocal and deleteLocal
 * pass SQL scripts built by DataBaseUtil to the local database, and those scripts draw on
 * getFieldsScript for the columns. getCommandLocalInsert wraps the insert script for replication.
 * Reads go through the SelectID and SelectList finders: DataBaseUtil.find runs each query and
 * hands its cursor to setFieldsLocal, which builds models with setFieldsInObject.
 * getConfigForScheduled returns the first stored row, or an unsaved default object when the table
 * is empty.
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
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

class ConfigStoreAux : Model(), DAOProtocol, Parcelable {
    /**
     * The fields are nullable, so a value that was never set or was loaded from a NULL column
     * stays distinct from 0 or an empty string.
     */
    var enableInterval : Int? = null
    var tInterval : Int? = null
    var enableTurn : Int? = null
    var startHourT : Date? = null
    var endHourT : Date? = null
    var textObs : String? = null
    var intervalRequired: Int? = null
    var textObsBudget : String? = null
    var enableObsShowBudget : Int? = null

    /**
     * This column list has to stay in step with getFieldsScript. ID is the first column, and
     * setFieldsInObject relies on that when it reads column 0 as the id.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return (" CREATE TABLE  C_S_AUX ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "enableInterval INT, "
                + "tInterval INT, "
                + "enableTurn INT, "
                + "startHourT Date, "
                + "endHourT Date, "
                + "textObs varchar(3000), "
                + "intervalRequired INT, "
                + "textObsBudget varchar(3000), "
                + "enableObsShowBudget INT"
                + ");")
    }

    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    /**
     * The current id goes both into the insert script and into the record key given to
     * ReplicationUtil, so the command carries whatever id the model holds at the moment of the
     * call.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null,TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), this.getNameTableInDatabase())
    }

    override fun getNameTableInDatabase(): String {
        return "C_S_AUX"
    }

    override fun saveLocal(): Boolean {
        // An id of 0 marks a model not yet stored. Such a model is inserted with a null id, so the
        // AUTOINCREMENT column assigns one. Any other id updates the existing row. Both branches
        // return true.
        if(this.id == 0){
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this,null))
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
     * Lists the nine data columns in table order, without ID, for DataBaseUtil's insert and update
     * scripts. The two text columns use the same 3000 size as their varchar(3000) declarations.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        var list : MutableList<FieldModel> = mutableListOf()
        list.add(FieldModel("enableInterval", EnumTypeFields.INT, 50))
        list.add(FieldModel("tInterval", EnumTypeFields.INT, 50))
        list.add(FieldModel("enableTurn", EnumTypeFields.INT, 50))
        list.add(FieldModel("startHourT", EnumTypeFields.DATE, 50))
        list.add(FieldModel("endHourT", EnumTypeFields.DATE, 50))
        list.add(FieldModel("textObs", EnumTypeFields.VARCHAR, 3000))
        list.add(FieldModel("intervalRequired", EnumTypeFields.INT, 50))
        list.add(FieldModel("textObsBudget", EnumTypeFields.VARCHAR, 3000))
        list.add(FieldModel("enableObsShowBudget", EnumTypeFields.INT, 50))
        return list
    }

    override fun describeContents(): Int {
        return 0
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
         dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ConfigStoreAux> {
        override fun createFromParcel(parcel: Parcel): ConfigStoreAux {
            val localCC = ConfigStoreAux()
            parcel.readInt() == 1

            return localCC
        }

        override fun newArray(size: Int): Array<ConfigStoreAux?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        fun getConfigForScheduled(): ConfigStoreAux {
            // The first row the query returns is taken as the active configuration, and any
            // further rows are ignored.
            var list = findAll()
            if(list.size > 0){
                return list[0]
            } else {
                // No stored configuration: fall back to defaults (08:00 to 18:00, 30 interval)
                var earning = ConfigStoreAux()
                // textObs and textObsBudget are not set here, so they stay null. The defaults are
                // returned without being saved, so the next call builds them again.
                earning.enableInterval =  1
                earning.tInterval = 30
                earning.enableTurn =  1
                earning.startHourT = DateUtil.getDate(2024, 1, 1, 8, 0, 0)
                earning.endHourT = DateUtil.getDate(2024, 1, 1, 18, 0, 0)
                earning.intervalRequired = 1
                earning.enableObsShowBudget =  0
                return earning
            }
        }

        fun findAll(): List<ConfigStoreAux> {
            // Passes a null filter to SelectList. DataBaseUtil.find runs the query and fills
            // results through setFieldsLocal.
            val uti = SelectList(null)
            DataBaseUtil.find(uti)
            return uti.results
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConfigStoreAux> = Creator()

        fun setFieldsInObject(c: Cursor): ConfigStoreAux{
            var model = ConfigStoreAux()

            // Column 0 is read as the id. This holds for the Select * query on C_S_AUX, whose
            // first column is ID.
            model.id = c.getInt(0)

            // Each block below assigns its field only when the column is not SQL NULL, so a NULL
            // leaves the field at null. The two date columns are read as text and parsed by
            // DateUtil.formatSqliteToModel.
            if ((if (c.isNull(min0(c.getColumnIndex("enableInterval")))) null else c.getInt(min0(c.getColumnIndex("enableInterval")))) != null) {
                model.enableInterval = if (c.isNull(min0(c.getColumnIndex("enableInterval")))) null else c.getInt(min0(c.getColumnIndex("enableInterval")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("tInterval")))) null else c.getInt(min0(c.getColumnIndex("tInterval")))) != null) {
                model.tInterval = if (c.isNull(min0(c.getColumnIndex("tInterval")))) null else c.getInt(min0(c.getColumnIndex("tInterval")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("enableTurn")))) null else c.getInt(min0(c.getColumnIndex("enableTurn")))) != null) {
                model.enableTurn = if (c.isNull(min0(c.getColumnIndex("enableTurn")))) null else c.getInt(min0(c.getColumnIndex("enableTurn")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("startHourT")))) null else c.getString(min0(c.getColumnIndex("startHourT")))) != null) {
                model.startHourT = DateUtil.formatSqliteToModel(c.getString(min0(c.getColumnIndex("startHourT"))))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("endHourT")))) null else c.getString(min0(c.getColumnIndex("endHourT")))) != null) {
                model.endHourT = DateUtil.formatSqliteToModel(c.getString(min0(c.getColumnIndex("endHourT"))))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("textObs")))) null else c.getString(min0(c.getColumnIndex("textObs")))) != null) {
                model.textObs = if (c.isNull(min0(c.getColumnIndex("textObs")))) null else c.getString(min0(c.getColumnIndex("textObs")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("intervalRequired")))) null else c.getInt(min0(c.getColumnIndex("intervalRequired")))) != null) {
                model.intervalRequired = if (c.isNull(min0(c.getColumnIndex("intervalRequired")))) null else c.getInt(min0(c.getColumnIndex("intervalRequired")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("textObsBudget")))) null else c.getString(min0(c.getColumnIndex("textObsBudget")))) != null) {
                model.textObsBudget = if (c.isNull(min0(c.getColumnIndex("textObsBudget")))) null else c.getString(min0(c.getColumnIndex("textObsBudget")))
            }

            if ((if (c.isNull(min0(c.getColumnIndex("enableObsShowBudget")))) null else c.getInt(min0(c.getColumnIndex("enableObsShowBudget")))) != null) {
                model.enableObsShowBudget = if (c.isNull(min0(c.getColumnIndex("enableObsShowBudget")))) null else c.getInt(min0(c.getColumnIndex("enableObsShowBudget")))
            }

            return model
        }

        fun findByID(id: Int): ConfigStoreAux? {
            // The fresh model only gives FindID the table details. The loaded row comes back
            // through result, which stays null if no row matched.
            val uti = SelectID(ConfigStoreAux(),id)
            DataBaseUtil.find(uti)
            return uti.result

        }
    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id){
        var result : ConfigStoreAux? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            // If the cursor holds several rows, each one overwrites result, so the last row is the
            // one returned.
            if (resultConection.moveToFirst()) {
                do {
                    val model = setFieldsInObject(resultConection)
                    result = model
                } while (resultConection.moveToNext())
            }
        }
    }
    class SelectList(filterLocal: String?) : Find(filterLocal){
        var results : MutableList<ConfigStoreAux> = mutableListOf()

        override fun getFindScriptLocal(): String {
            val model = ConfigStoreAux().getNameTableInDatabase()
            // The filter text is appended directly after the table name with no separator, so a
            // filter must supply its own leading space and keyword.
            return "Select * from $model$filterLocal"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null){
                return
            }
            // Rows are added in cursor order. An empty or null cursor leaves results as an empty
            // list.
            if (resultConection.moveToFirst()) {
                do {
                    val model = setFieldsInObject(resultConection)
                    results.add(model)
                } while (resultConection.moveToNext())
            }
        }
    }
}
