/*
 * Maps rows of the DELETED_SALE table, a record kept for a sale that was removed, to objects and
 * back, with local insert, update, delete and a replication insert command. The companion finders
 * either build a SelectList with a where fragment or a SelectID for one id, pass it to
 * DataBaseUtil.find, and then read results or result, which setFieldsLocal fills through
 * setFieldsInObject. The date-range finders leave out rows whose reopened column is not 0 and
 * filter on either the deletion date or the original sale date. The class is Parcelable through
 * @Parcelize, but every property is declared in the body rather than the constructor.
 */
package com.galrerio.model

import android.database.Cursor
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
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
class DeletedSale  : Model(),DAOProtocol,Parcelable {
    var client: String?= null
    var date: Date?= null
    var payNow:Double? = null
    var total:Double? = null
    /**
     * Kept alongside idSale and idClient; findAllBy filters on idSale, not on this value.
     */
    var originalID:Int? = null
    var idSeqUser:Int? = null
    var saleDate:Date? = null
    var reopened:Int? = null
    var idSale:Int? = null
    var idClient:Int? = null
    var returnStock:Int? = null
    var userDeleted:String? = null

    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }



    override fun findBy(id: Int): DAOProtocol? {
        return DeletedSale.findByID(id)
    }

    /**
     * The insert script is generated with the current id and the same id is sent as text in ids,
     * so the replicated row keeps the local id; seqUser is null.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(seqUser = null,
            type = TypeCommandEnum.SQL,
            commandSql = DataBaseUtil.insertLocalScriptNormal(this, id),
            ids = id.toString(),
            table = getNameTableInDatabase())
    }

    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  DELETED_SALE (ID INTEGER PRIMARY KEY AUTOINCREMENT, client CHAR (50) ,date DATE ,payNow DOUBLE ,total DOUBLE ,originalID INT ,idSeqUser INT ,saleDate DATE ,reopened INT,idSale INT);"
    }

    /**
     * This list has idClient, returnStock and userDeleted, which the create script above does not,
     * and setFieldsInObject reads those three by name as well.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields:MutableList<FieldModel> = mutableListOf()
        fields.add(FieldModel("client",EnumTypeFields.CHAR,50))
        fields.add(FieldModel("date",EnumTypeFields.DATE,20))
        fields.add(FieldModel("payNow",EnumTypeFields.DOUBLE,20))
        fields.add(FieldModel("total",EnumTypeFields.DOUBLE,20))
        fields.add(FieldModel("originalID",EnumTypeFields.INT,20))
        fields.add(FieldModel("idSeqUser",EnumTypeFields.DOUBLE,70))
        fields.add(FieldModel("saleDate",EnumTypeFields.DATE,70))
        fields.add(FieldModel("reopened",EnumTypeFields.INT,70))
        fields.add(FieldModel("idSale",EnumTypeFields.INT,70))
        fields.add(FieldModel("idClient",EnumTypeFields.INT,70))
        fields.add(FieldModel("returnStock",EnumTypeFields.INT,70))
        fields.add(FieldModel("userDeleted",EnumTypeFields.CHAR,200))


        return fields
    }

    override fun getNameTableInDatabase(): String {
       return "DELETED_SALE"
    }

    /**
     * An id of 0 means the record was never stored, so it is inserted with a null id; otherwise
     * the row with that id is updated. True is returned in both branches.
     */
    override fun saveLocal():Boolean{
        if(id == 0){
            DataBaseUtil.insertLocal(this,DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this,DataBaseUtil.updateLocalScript(this))
        }

        return true
    }

    override fun deleteLocal() :Boolean{
        DataBaseUtil.deleteLocal(this,DataBaseUtil.deleteLocalScript(this))
        return true
    }

    override fun isNeedSequence(): Boolean {
        return true
    }


    companion object {

        fun findAll(): MutableList<DeletedSale> {
            val selectList = SelectList(null)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Returns every deleted-sale row for one sale id, or an empty list when there are none.
         */
        fun findAllBy(idSale: Int): MutableList<DeletedSale>{
            val selectList = SelectList(" idSale = $idSale")
            DataBaseUtil.find(selectList)
            return selectList.results
        }


        /**
         * Looks up by primary key through FindID and returns null when no row matches.
         */
        fun findByID(id: Int): DeletedSale? {
            val selectId = SelectID(DeletedSale(), id)
            DataBaseUtil.find(selectId)
            return selectId.result
        }

        /**
         * The end date is pushed forward by DateUtil.addToDate before formatting, so rows dated
         * later on the chosen final day still fall inside the inclusive BETWEEN; for example a
         * range from the 1st to the 5th is queried up to the shifted value derived from the 5th.
         */
        fun findAllByDeletedDate(initialDate: Date, finalDate: Date): MutableList<DeletedSale>{
            val siteWhere = " reopened = 0 and date between '${DateUtil.formaterToFilterReports(initialDate)}' and '${DateUtil.formaterToFilterReports(DateUtil.addToDate(finalDate, 1, null, null))}'"
            val selectList = SelectList(siteWhere)
            DataBaseUtil.find(selectList)
            return selectList.results
        }

        /**
         * Same window rule as findAllByDeletedDate, but applied to saleDate, the date of the sale
         * itself, instead of the deletion date.
         */
        fun findAllByCreateDate(initialDate: Date, finalDate: Date): MutableList<DeletedSale>{
            val siteWhere = " reopened = 0 and saleDate between '${DateUtil.formaterToFilterReports(initialDate)}' and '${DateUtil.formaterToFilterReports(DateUtil.addToDate(finalDate, 1, null, null))}'"
            val selectList = SelectList(siteWhere)
            DataBaseUtil.find(selectList)
            return selectList.results
        }


        /**
         * Seta no onjeto todos os campos de seu repectivo Cursor
         */
        fun setFieldsInObject(c: Cursor): DeletedSale {
            // The id is read from cursor position 0, which relies on ID being the first column of
            // the table as in the create script; all other columns are found by name.
            val model = DeletedSale()
            model.setID(c.getInt(0))
            model.client = if (c.isNull(c.getColumnIndex("client").min0())) null else c.getString(c.getColumnIndex("client").min0())
            // Dates are stored as text and converted by DateUtil, with a null column passed on as
            // null.
            model.date = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("date").min0())) null else c.getString(c.getColumnIndex("date").min0()))
            model.payNow = if (c.isNull(c.getColumnIndex("payNow").min0())) null else c.getDouble(c.getColumnIndex("payNow").min0())
            model.total = if (c.isNull(c.getColumnIndex("total").min0())) null else c.getDouble(c.getColumnIndex("total").min0())
            model.originalID = if (c.isNull(c.getColumnIndex("originalID").min0())) null else c.getInt(c.getColumnIndex("originalID").min0())
            model.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            model.saleDate = DateUtil.formatSqliteToModel(if (c.isNull(c.getColumnIndex("saleDate").min0())) null else c.getString(c.getColumnIndex("saleDate").min0()))
            model.reopened = if (c.isNull(c.getColumnIndex("reopened").min0())) null else c.getInt(c.getColumnIndex("reopened").min0())
            model.idSale = if (c.isNull(c.getColumnIndex("idSale").min0())) null else c.getInt(c.getColumnIndex("idSale").min0())
            model.idClient = if (c.isNull(c.getColumnIndex("idClient").min0())) null else c.getInt(c.getColumnIndex("idClient").min0())
            model.returnStock = if (c.isNull(c.getColumnIndex("returnStock").min0())) null else c.getInt(c.getColumnIndex("returnStock").min0())
            model.userDeleted = if (c.isNull(c.getColumnIndex("userDeleted").min0())) null else c.getString(c.getColumnIndex("userDeleted").min0())

            return model
        }
    }

    /**
     * The query for a single id comes from FindID; this class only maps the cursor into result.
     */
    class SelectID (model: DAOProtocol,id:Int): FindID(model,id) {

        var result: DeletedSale? = null

        /**
         * A null or empty cursor leaves result null. Each row overwrites result, so if more than
         * one row came back the last one would be kept.
         */
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            //Se não encontrou nenhum resultado
            if (!resultConection.moveToFirst()) {
                return
            }

            //Repetir até não possuir mais resultados
            do {
                result = DeletedSale.setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())

        }

    }

    /**
     * filterLocal is appended directly after the table name, so the finders' fragments such as "
     * idSale = 3" reach the query exactly as written.
     */
    class SelectList(filterLocal: String?): Find(filterLocal) {
        var results: MutableList<DeletedSale> = mutableListOf()


        public override fun getFindScriptLocal(): String {
            return  "Select * from ${DeletedSale().getNameTableInDatabase()}${filterLocal}"
        }

        /**
         * A null or empty cursor leaves results empty; otherwise each row is mapped and appended
         * in cursor order.
         */
        public override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) {
                return
            }
            //Se não encontrou nenhum resultado
            if (!resultConection.moveToFirst()) {
                return
            }

            //Repetir até não possuir mais resultados
            do {
                results.add(DeletedSale.setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())

        }


    }


}
