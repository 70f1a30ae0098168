/*
 * Stores product entrances in the PRODUCT_ENTRANCE table, each a dated value tied to a Provider
 * and carrying integer options about stock, price and expense. Writes go through DataBaseUtil
 * insert, update and delete scripts chosen by whether the id is 0, and getCommandLocalInsert packs
 * the insert script for ReplicationUtil. Reads use a companion finder that builds a SelectList
 * filter or a SelectID, runs it with DataBaseUtil.find and maps each row through
 * setFieldsInObject. The type is also Parcelable, with CREATOR as the factory that rebuilds
 * instances from a Parcel.
 */
package com.galrerio.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.Date

class ProductEntrance() : Model(),DAOProtocol, Parcelable {
    var desc : String? = null
    var date : Date? = null
    var value : Double? = null
    /**
     * Defaults to a new Provider; setFieldsInObject replaces it only when the provider column is
     * not NULL, so a NULL column leaves this default in place.
     */
    var provider = Provider()
    var updateStock : Int? = null
    var updatePrice : Int? = null
    var typeUpdatePrice : Int? = null
    var createExpense : Int? = null
    var idExpense : Int? = null
    var expensePay : Int? = null
    var optionPrices : Int? = null

    /**
     * Creation script; provider is declared as a foreign key to PROVIDER(ID).
     */
    override fun getScriptTableBefore35orInitial():String {
        return "  CREATE TABLE  PRODUCT_ENTRANCE (ID INTEGER PRIMARY KEY AUTOINCREMENT, desc CHAR (20) "+
                ",date DATE ,value DOUBLE ,provider INT ,updateStock INT ,updatePrice INT ,typeUpdatePrice INT ,createExpense INT "+
                ",idExpense INT ,expensePay INT , FOREIGN KEY(provider) REFERENCES PROVIDER(ID) );"
    }

    /**
     * Instance lookup runs SelectID directly and returns null when no row has this id.
     */
    override fun findBy(id: Int): DAOProtocol? {
        val select =  ProductEntrance.SelectID(ProductEntrance(), id)
        DataBaseUtil.find(select)
        return select.result
    }

    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id),
            this.id.toString(), this.getNameTableInDatabase())
    }

    /**
     * Each entry gives a column name, a type and a size; provider instead carries the foreign-key
     * script built from a fresh Provider.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        var fields = mutableListOf<FieldModel>()
        fields.add(FieldModel("desc", EnumTypeFields.CHAR,20))
        fields.add(FieldModel("date", EnumTypeFields.DATE,50))
        fields.add(FieldModel("value", EnumTypeFields.DOUBLE,20))
        fields.add(FieldModel("provider", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("provider",Provider())))
        fields.add(FieldModel("updateStock", EnumTypeFields.INT,20))
        fields.add(FieldModel("updatePrice", EnumTypeFields.INT,20))
        fields.add(FieldModel("typeUpdatePrice", EnumTypeFields.INT,20))
        fields.add(FieldModel("createExpense", EnumTypeFields.INT,20))
        fields.add(FieldModel("idExpense", EnumTypeFields.INT,20))
        fields.add(FieldModel("expensePay", EnumTypeFields.INT,20))
        fields.add(FieldModel("optionPrices", EnumTypeFields.INT,20))
        return fields
    }

    override fun getNameTableInDatabase(): String {
        return "PRODUCT_ENTRANCE"
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    override fun saveLocal() : Boolean {
        // Zero id means not yet stored: insert with a null id; otherwise update by id. True is
        // returned either way.
        if(this.id  == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    override fun validateDelete():String? {
        return null
    }

    override fun validateSave():String? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the fields are not carried over.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductEntrance> {
            // The marker int is read to keep the parcel position in step with writeToParcel, and a
            // new ProductEntrance with default fields is returned.
            override fun createFromParcel(parcel: Parcel): ProductEntrance {
                parcel.readInt()
                return ProductEntrance()
            }

            override fun newArray(size:Int): Array<ProductEntrance?> {
                return arrayOfNulls<ProductEntrance?>(size)
            }
        }

        fun setFieldsInObject(c: Cursor): ProductEntrance {
            val model = ProductEntrance()
            // Column 0 is taken as the id because the creation script puts ID first; the date text
            // from SQLite is turned into a Date by DateUtil, which receives null when the column
            // is NULL.
            model.id = c.getInt(0)
            model.desc = if(c.isNull(min0(c.getColumnIndex("desc")))) null else c.getString(min0(c.getColumnIndex("desc")))
            model.date = DateUtil.formatSqliteToModel(if(c.isNull(min0(c.getColumnIndex("date")))) null else c.getString(min0(c.getColumnIndex("date"))))
            model.value = if(c.isNull(min0(c.getColumnIndex("value")))) null else c.getDouble(min0(c.getColumnIndex("value")))
            if(!c.isNull(min0(c.getColumnIndex("provider")))){
                model.provider = Provider()
                model.provider.id = c.getInt(min0(c.getColumnIndex("provider")))
            }
            model.updateStock = if(c.isNull(min0(c.getColumnIndex("updateStock")))) null else c.getInt(min0(c.getColumnIndex("updateStock")))
            model.updatePrice = if(c.isNull(min0(c.getColumnIndex("updatePrice")))) null else c.getInt(min0(c.getColumnIndex("updatePrice")))
            model.typeUpdatePrice = if(c.isNull(min0(c.getColumnIndex("typeUpdatePrice")))) null else c.getInt(min0(c.getColumnIndex("typeUpdatePrice")))
            model.createExpense = if(c.isNull(min0(c.getColumnIndex("createExpense")))) null else c.getInt(min0(c.getColumnIndex("createExpense")))
            model.idExpense = if(c.isNull(min0(c.getColumnIndex("idExpense")))) null else c.getInt(min0(c.getColumnIndex("idExpense")))
            model.expensePay = if(c.isNull(min0(c.getColumnIndex("expensePay")))) null else c.getInt(min0(c.getColumnIndex("expensePay")))
            model.optionPrices = if(c.isNull(min0(c.getColumnIndex("optionPrices")))) null else c.getInt(min0(c.getColumnIndex("optionPrices")))

            return model
        }

        fun listByMonth(year:Int, month:Int) : List<ProductEntrance>{
            // The month is zero-padded to two digits to match what strftime('%m') yields, e.g. 3
            // becomes "03" while 11 stays "11"; the year is compared as plain text against
            // strftime('%Y').
            val sMonth = if(month > 9) month.toString() else "0${month}"

            val data = ProductEntrance.SelectList("strftime('%Y', PRODUCT_ENTRANCE.date)   = '$year' and  strftime('%m', PRODUCT_ENTRANCE.date)   = '$sMonth'")
            DataBaseUtil.find(data)
            return data.results
        }

        fun findAll() : List<ProductEntrance>{
            var data = ProductEntrance.SelectList(null)
            DataBaseUtil.find(data)
            return data.results
        }

        fun findBy(idProvider:Int?, initialDate: Date, finalDate: Date) : List<ProductEntrance>{
            val sInitialDate = DateUtil.formaterToFilterReports(initialDate)
            // The upper bound is finalDate after DateUtil.addToDate adds 1 to it, then formatted;
            // BETWEEN includes both bounds.
            val sFinalDate = DateUtil.formaterToFilterReports(DateUtil.addToDate(finalDate, 1, null, null))
            // With a null idProvider the provider clause is dropped and entries of every provider
            // in the range are returned; otherwise the id is placed straight into the SQL text,
            // followed by "and".
            var filtro = (if(idProvider != null) " provider = ${idProvider} and " else "")+
                    " date between '$sInitialDate' and '$sFinalDate'"
            val data = ProductEntrance.SelectList(filtro)
            DataBaseUtil.find(data)
            return data.results
        }

        /**
         * Overload taking a single Int selects entrances whose idExpense matches; it differs from
         * the date-range findBy only by its parameter list.
         */
        fun findBy(idExpense:Int) : List<ProductEntrance>{
            var filtro = " idExpense = ${idExpense}"
            val data = ProductEntrance.SelectList(filtro)
            DataBaseUtil.find(data)
            return data.results
        }
    }

    class SelectList(filtroSQLLocal: String?) : com.galrerio.database.Find(filtroSQLLocal) {
        var results = mutableListOf<ProductEntrance>()

        override fun getFindScriptLocal():String {
            // Results come newest first by date, and the filter text sits between the table name
            // and ORDER BY.
            return "Select * from PRODUCT_ENTRANCE $filterLocal order by date desc"
        }

        override fun setFieldsLocal(conection:Cursor? ) {
            if (conection == null) return
            if (!conection.moveToFirst()) return
            // Every row is mapped and appended in cursor order; a null or empty cursor returns at
            // once, leaving results empty.
            do {
                (this.results as MutableList<ProductEntrance>).add(ProductEntrance.setFieldsInObject(conection))
            } while (conection.moveToNext())
        }
    }

    class SelectID(model: DAOProtocol, id : Int) : com.galrerio.database.FindID(model, id) {
        var result : ProductEntrance? = null

        override fun setFieldsLocal(resultConection:Cursor? ) {
            if (resultConection == null) return
            if (!resultConection.moveToFirst()) return
            do {
                // Rows overwrite result in turn, so the last row is kept; with no rows result
                // stays null.
                this.result = ProductEntrance.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }


}
