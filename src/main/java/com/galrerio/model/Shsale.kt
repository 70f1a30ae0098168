/*
 * Maps sale records held in the SQLite table SH_SALE to Shsale objects and back, and turns a
 * stored record into a closed Sales. The companion finders build a filter text and wrap it in a
 * SelectList or SelectID query, which they hand to DataBaseUtil.find. Afterwards they read the
 * filled results or result, whose rows pass through setFieldsInObject. Saving picks insert or
 * update from the id. Parceling carries one int marker only, so a parceled Shsale comes back as a
 * new empty object.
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
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0
import java.util.Date

/**
 * Every field except client is nullable, and setFieldsInObject substitutes defaults for some NULL
 * columns and not for others.
 */
class Shsale() : Model(), Parcelable, DAOProtocol {

    /**
     * Rows read from the cursor fill only the id of this Client; its other data must be loaded
     * separately, as transformToSale does.
     */
    var client: Client = Client()
    var date: Date? = null
    var addition: Double? = null
    var total: Double? = null
    var notes: String? = null
    var originalID: Int? = null
    var idSeqUser: Int? = null
    var taxType: TaxOptionsEnum? = null
    var taxPercent: Double? = null
    var taxValue: Double? = null
    /**
     * When the column is NULL, setFieldsInObject copies addition into this field.
     */
    var additionWithoutTax: Double? = null
    /**
     * The finders compare it with 1 for budget-only records and with 0 for the rest.
     */
    var onlyBudget: Int? = null
    var discountPercent: Double? = null
    var discountValue: Double? = null
    var showInReceipt: Int? = null

    /**
     * The query text is the table name, then the optional join, then the Find filter, then the
     * order clause, with no separators added here, so a join must carry its own leading and
     * trailing spaces.
     */
    class SelectList(filterLocal: String?) : Find(filterLocal) {
        var results: MutableList<Shsale> = arrayListOf<Shsale>()
        /**
         * By default the newest sale comes first; the finders may replace this with an ascending
         * clause.
         */
        var order = "order by date desc"
        var innerjoin: String? = null

        override fun getFindScriptLocal(): String {
            return "Select * from ${Shsale().getNameTableInDatabase()}${(innerjoin ?: "")}$filterLocal $order"
        }

        /**
         * Appends one Shsale per row in cursor order; a null or empty cursor leaves results empty.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (resultConection.moveToFirst().not()) return
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

    }

    class SelectID(model: DAOProtocol, id: Int) : FindID(model, id) {
        var result: Shsale? = null

        /**
         * Walks every row but keeps only the last; result stays null when the cursor is null or
         * has no rows.
         */
        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null) return
            if (resultConection.moveToFirst().not()) return
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }

    }

    override fun getNameTableInDatabase(): String {
        return "SH_SALE"
    }

    /**
     * setFieldsInObject reads ID at position 0 and client at position 1, so those two columns must
     * stay first.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return " CREATE TABLE  SH_SALE (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " client INT " +
                ",date DATE " +
                ", addition DOUBLE " +
                ",total DOUBLE " +
                ",notes VARCHAR (2000)" +
                ", originalID INT " +
                ",idSeqUser INT," +
                " taxType INT " +
                ",taxPercent DOUBLE " +
                ", taxValue DOUBLE" +
                ", additionWithoutTax  DOUBLE," +
                "  onlyBudget INT " +
                ",discountPercent DOUBLE " +
                ",discountValue DOUBLE " +
                ",showInReceipt INT" +
                ");"
    }

    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields = mutableListOf<FieldModel>()
        // The client column is described as a model reference, with a foreign-key script built
        // against Client.
        fields.add(FieldModel("client", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("client", Client())))
        fields.add(FieldModel("date", EnumTypeFields.DATE, 50))
        fields.add(FieldModel("addition", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("total", EnumTypeFields.DOUBLE, 70))
        fields.add(FieldModel("notes", EnumTypeFields.VARCHAR, 2000))
        fields.add(FieldModel("originalID", EnumTypeFields.INT, 70))
        fields.add(FieldModel("idSeqUser", EnumTypeFields.INT, 70))
        fields.add(FieldModel("taxType", EnumTypeFields.ENUM, 0))
        fields.add(FieldModel("taxPercent", EnumTypeFields.DOUBLE, 70))
        fields.add(FieldModel("taxValue", EnumTypeFields.DOUBLE, 70))
        fields.add(FieldModel("additionWithoutTax", EnumTypeFields.DOUBLE, 70))
        fields.add(FieldModel("onlyBudget", EnumTypeFields.INT, 70))
        fields.add(FieldModel("discountPercent", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("discountValue", EnumTypeFields.DOUBLE, 20))
        fields.add(FieldModel("showInReceipt", EnumTypeFields.INT, 70))
        return fields
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shsale> {
            override fun createFromParcel(parcel: Parcel): Shsale {
                // Consumes the single int that writeToParcel writes, so the parcel position stays
                // in step.
                parcel.readInt()
                return Shsale()
            }

            override fun newArray(size: Int): Array<Shsale?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Example: client id 5, no product, no user, onlyBudget false gives a date range plus "
         * and sh_sale.client = 5 and sh_sale.onlyBudget = 0 ". Rows whose onlyBudget is NULL match
         * neither value.
         */
        fun findBy(initialDate: Date, finalDate: Date, client: Client?, product: Product?, idSeqUser: Int?, orderByAsc: Boolean, onlyBudget: Boolean = false): List<Shsale> {
            var filter = " sh_sale.date between '${DateUtil.formaterToFilterReports(initialDate)}' and '${DateUtil.formaterToFilterReportsDateEnd(finalDate)}'"
            client?.let {
                filter += " and sh_sale.client = ${it.id}"
            }
            var imerJoin = ""
            product?.let {
                // The product filter needs the join set on the next line; a sale with several
                // lines for the same product is returned once per matching line.
                filter += " and SH_SALES_PRODUCT.product =${it.id}"
                imerJoin = " inner join SH_SALES_PRODUCT on sh_sale.id = SH_SALES_PRODUCT.sale "
            }
            idSeqUser?.let {
                filter += " and sh_sale.idSeqUser = $it"
            }
            // This finder always constrains onlyBudget, unlike listByMonth, which can leave it
            // open.
            filter += if(onlyBudget) " and sh_sale.onlyBudget = 1 " else " and sh_sale.onlyBudget = 0 "

            val query = SelectList(filter)
            if (orderByAsc) {
                // The column is qualified because a product join brings a second table into the
                // query.
                query.order = " order by sh_sale.date asc"
            }
            query.innerjoin = imerJoin
            DataBaseUtil.find(query)
            return query.results
        }


        /**
         * Matches on strftime of the stored date, so month 3 is padded to "03" to equal the
         * two-digit '%m' output.
         */
        fun listByMonth(year: Int, month: Int, isBudget: Boolean?): List<Shsale> {
            val mothFormat = if (month > 9) "$month" else "0${month}"
            var filter = "strftime('%Y', sh_sale.date)   = '$year'" +
                    " and  strftime('%m', sh_sale.date)   = '$mothFormat'"
            // A null isBudget adds no budget condition, so budget and regular sales both come
            // back.
            isBudget?.let {
                if(it) {
                    filter += " and sh_sale.onlyBudget = 1 "
                } else{
                    filter += " and sh_sale.onlyBudget = 0 "
                }
            }
            val query = SelectList(filter)
            query.order = " order by sh_sale.date asc"
            DataBaseUtil.find(query)
            return query.results
        }


        /**
         * No filter is given, so every row returns in the default newest-first order.
         */
        fun findAll(): MutableList<Shsale> {
            val query = SelectList(null)
            DataBaseUtil.find(query)
            return query.results
        }

        /**
         * If several rows share the value, the first one in newest-first order is returned.
         */
        fun findByOriginalId(originalIdAux: Int): Shsale? {
            val query = SelectList(" originalID = $originalIdAux")
            DataBaseUtil.find(query)
            if (query.results.size > 0) {
                return query.results[0]
            }
            return null
        }

        fun findByID(id: Int): Shsale? {
            // The Shsale passed in supplies the table for the id lookup; the fetched row lands in
            // query.result.
            val query = Shsale.SelectID(Shsale(), id)
            DataBaseUtil.find(query)
            return query.result
        }

        /**
         * ID and client are read by position and all other columns by name.
         */
        fun setFieldsInObject(c: Cursor): Shsale {
            val shsale = Shsale()
            shsale.id = c.getInt(0)
            c.getInt(1)
            shsale.client = Client()
            shsale.client.id = c.getInt(1)
            if (c.isNull(c.getColumnIndex("date").min0()).not()) shsale.date = DateUtil.formatSqliteToModel(c.getString(c.getColumnIndex("date").min0()))
            shsale.addition = if (c.isNull(c.getColumnIndex("addition").min0()).not()) c.getDouble(c.getColumnIndex("addition").min0()) else null
            shsale.total = if (c.isNull(c.getColumnIndex("total").min0()).not()) c.getDouble(c.getColumnIndex("total").min0()) else null
            // A NULL notes becomes an empty string, and a NULL originalID or idSeqUser (next
            // lines) becomes 0. taxType, taxPercent, taxValue and onlyBudget stay null instead.
            if (c.isNull(c.getColumnIndex("notes").min0()).not()) shsale.notes = if (c.isNull(c.getColumnIndex("notes").min0())) null else c.getString(c.getColumnIndex("notes").min0())
            else shsale.notes = ""
            if (c.isNull(c.getColumnIndex("originalID").min0()).not()) shsale.originalID = if (c.isNull(c.getColumnIndex("originalID").min0())) null else c.getInt(c.getColumnIndex("originalID").min0())
            else shsale.originalID = 0
            if (c.isNull(c.getColumnIndex("idSeqUser").min0()).not()) shsale.idSeqUser = if (c.isNull(c.getColumnIndex("idSeqUser").min0())) null else c.getInt(c.getColumnIndex("idSeqUser").min0())
            else shsale.idSeqUser = 0
            if (c.isNull(c.getColumnIndex("taxType").min0()).not()) shsale.taxType = TaxOptionsEnum.Find.getEnum(if (c.isNull(c.getColumnIndex("taxType").min0())) null else c.getInt(c.getColumnIndex("taxType").min0()))
            if (c.isNull(c.getColumnIndex("taxPercent").min0()).not()) shsale.taxPercent = if (c.isNull(c.getColumnIndex("taxPercent").min0())) null else c.getDouble(c.getColumnIndex("taxPercent").min0())
            if (c.isNull(c.getColumnIndex("taxValue").min0()).not()) shsale.taxValue = if (c.isNull(c.getColumnIndex("taxValue").min0())) null else c.getDouble(c.getColumnIndex("taxValue").min0())

            // This fallback depends on addition having been read above, so that line must come
            // first.
            if (c.isNull(c.getColumnIndex("additionWithoutTax").min0()).not()) shsale.additionWithoutTax = if (c.isNull(c.getColumnIndex("additionWithoutTax").min0())) null else c.getDouble(c.getColumnIndex("additionWithoutTax").min0())
            else shsale.additionWithoutTax = shsale.addition

            if (c.isNull(c.getColumnIndex("onlyBudget").min0()).not()) shsale.onlyBudget = if (c.isNull(c.getColumnIndex("onlyBudget").min0())) null else c.getInt(c.getColumnIndex("onlyBudget").min0())
            // Both discount fields stay null when their columns are NULL.
            shsale.discountPercent = if (c.isNull(c.getColumnIndex("discountPercent").min0())) null else c.getDouble(c.getColumnIndex("discountPercent").min0())
            shsale.discountValue = if (c.isNull(c.getColumnIndex("discountValue").min0())) null else c.getDouble(c.getColumnIndex("discountValue").min0())

            // A NULL showInReceipt becomes 0.
            if (c.isNull(c.getColumnIndex("showInReceipt").min0()).not()) shsale.showInReceipt = if (c.isNull(c.getColumnIndex("showInReceipt").min0())) null else c.getInt(c.getColumnIndex("showInReceipt").min0())
            else shsale.showInReceipt = 0
            return shsale
        }
    }

    override fun isNeedSequence(): Boolean {
        return true
    }

    /**
     * Instance entry point of DAOProtocol that hands off to the companion findByID.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun validateSave(): String? {
        return null
    }

    /**
     * An id of 0 marks a record not yet stored, so it is inserted with a null id argument; any
     * other id updates the existing row. The result is true in both branches.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) {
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
     * Unlike saveLocal, the insert script here is built with the current id, and that id as text
     * goes into the command.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), getNameTableInDatabase())
    }

    /**
     * Writes only a marker int; no field value is written, matching CREATOR, which reads it back
     * and returns a blank Shsale.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns (null, false) when the client id is non-zero but Client.findByID finds no client.
     * Example: client id 7 with no stored client gives (null, false). A client id of 0 gets a new
     * empty Client instead.
     */
    fun transformToSale(): Pair<Sales?, Boolean> {
        val sale = Sales()
        this.client.let {
            if (it.id != 0) {
                val c = Client.findByID(it.id)
                if (c != null) {
                    sale.client = c
                } else {
                    return Pair(null,false)
                }
            } else{
                sale.client = Client()
            }
        }
        // The new sale is dated now, not with this record's date. originalID, payment, expense and
        // showInReceipt are cleared, and onlyBudget is not copied.
        sale.date = Date()
        sale.addition = this.addition
        sale.total = this.total
        sale.notes = this.notes
        sale.originalID = null
        sale.idSeqUser = this.idSeqUser
        sale.taxType = this.taxType
        sale.taxPercent = this.taxPercent
        sale.taxValue = this.taxValue
        sale.additionWithoutTax = this.additionWithoutTax
        sale.discountPercent = this.discountPercent
        sale.discountValue = this.discountValue
        sale.payNow = 0.0
        sale.payment = null
        sale.showInReceipt = null
        // The sale is created already closed with 0.0 paid now, and createBeforeNewPaymentFormat
        // is set to 0.
        sale.status = StatusSaleEnum.CLOSED
        sale.expense = null
        sale.createBeforeNewPaymentFormat = 0
        return Pair(sale,true)
    }
}
