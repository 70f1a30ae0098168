/*
 * Maps a client record between a local database table and a Kotlin object, and builds the SQL text
 * used to create, query, insert, update and delete it. Queries follow one path: a companion finder
 * builds a filter string, wraps it in SelectList or SelectID, and hands that to DataBaseUtil.find.
 * The database result then comes back through setFieldsLocal, which turns each cursor row into a
 * Client through setFieldsInObject. Writes go through saveLocal and deleteLocal, which pick the
 * script from DataBaseUtil based on the id. Parcelable support carries a single marker int and
 * none of the field values.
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
import java.util.ArrayList
import java.util.Date

class Client() : Model(), DAOProtocol, Parcelable {

    var name: String? = null
    var whatsapp: String? = null
    var telephone: String? = null
    var email: String? = null
    var birthDate: Date? = null
    var address: String? = null
    var addressComplement: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    /**
     * Never null: loading a row always puts a fresh Store here, and only its id is filled from the
     * store column.
     */
    var store: Store = Store()
    var neighborhood: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var cep: String? = null
    var notes: String? = null
    var countryPhoneCode: String? = null
    var countryWhatsappCode: String? = null
    var document: String? = null
    /**
     * Read with getInt rather than as a boolean, so any integer stored in the column comes through
     * unchanged.
     */
    var showAlertInSale: Int? = null

    companion object {
        /**
         * Passes a null filter, so SelectList receives no filter text and its results come back in
         * name order.
         */
        fun findAllClients(): List<Client> {
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Each boolean flag only matters when onlyWithData is true; addressText is applied either
         * way.
         */
        fun findAllClients(
            document: Boolean,
            whatsapp: Boolean,
            telephone: Boolean,
            email: Boolean,
            address: Boolean,
            birth: Boolean,
            onlyWithData: Boolean,
            addressText: String?
        ): List<Client> {
            // The filter always starts with the name condition, so every extra clause below can
            // start with " and ".
            var filter = "name is not null "
            // Example: onlyWithData, document and email set gives "name is not null  and document
            // is not null  and email is not null ".
            if (onlyWithData){
                if(document){
                    filter += " and document is not null "
                }
                if(whatsapp){
                    // Uses <> '' rather than is not null; in SQL a NULL compared with '' is not
                    // true, so this drops both empty and NULL numbers.
                    filter+= " and whatsapp <> '' "
                }
                if(telephone){
                    filter+= " and telephone <> '' "
                }
                if(email){
                    filter+= " and email is not null "
                }
                if(address){
                    filter+= " and address is not null "
                }
                if(birth){
                    filter+= " and birthDate is not null "
                }
            }

            // A null addressText gives null here and blank text gives true, so the block runs only
            // when there is non-blank text.
            if (addressText?.trim()?.isEmpty() == false) {
                val nameFilter = addressText?.lowercase() ?: ""
                // Single quotes are doubled so the text stays inside the SQL literal
                val escapedText = addressText.orEmpty().replace("'", "''")
                // The seven likes are wrapped in parentheses so the or's stay grouped and do not
                // escape the and-chain above. For example, "O'Neil" is written as '%O''Neil%' in
                // each of them.
                filter+= " and ("
                filter+= " address like '%$escapedText%' or "
                filter+= " addressComplement like '%$escapedText%' or "
                filter+= " neighborhood like '%$escapedText%' or "
                filter+= " city like '%$escapedText%' or "
                filter+= " state like '%$escapedText%' or "
                filter+= " country like '%$escapedText%' or "
                filter+= " cep like '%$escapedText%' "
                filter+= "  )"
            }
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Blank or whitespace-only input leaves the filter empty, so every client is returned.
         * Otherwise, for example, "ana" becomes " name like '%ana%' ".
         */
        fun findByPartOfName(partOfName: String): List<Client> {
            var filter: String = ""
            if (partOfName.trim() != ""){
                filter = " name like '%${partOfName.replace("'", "''")}%' "
            }
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            return select.results
        }

        /**
         * Returns null when no row matches the id, because SelectID leaves its result unset for an
         * empty cursor.
         */
        fun findByID(id: Int): Client? {
            val select = SelectID(Client(), id)
            DataBaseUtil.find(select)
            return select.result
        }

        /**
         * Builds a Client from the row the cursor currently points at, without moving the cursor.
         * Every column except ID is looked up by name.
         */
        fun setFieldsInObject(cursor: Cursor): Client {
            val client = Client()

            // Column 0 is the ID column, which the create script puts first.
            client.id = cursor.getInt(0)

            client.name = if (cursor.isNull(min0(cursor.getColumnIndex("name")))) null else cursor.getString(min0(cursor.getColumnIndex("name")))
            client.whatsapp = if (cursor.isNull(min0(cursor.getColumnIndex("whatsapp")))) null else cursor.getString(min0(cursor.getColumnIndex("whatsapp")))
            client.telephone = if (cursor.isNull(min0(cursor.getColumnIndex("telephone")))) null else cursor.getString(min0(cursor.getColumnIndex("telephone")))
            // Each guarded block reads the column twice and assigns only when it is not NULL; the
            // field starts as null anyway, so a NULL column leaves it null.
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("email")))) null else cursor.getString(min0(cursor.getColumnIndex("email")))) != null ){
                client.email = if (cursor.isNull(min0(cursor.getColumnIndex("email")))) null else cursor.getString(min0(cursor.getColumnIndex("email")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("birthDate")))) null else cursor.getString(min0(cursor.getColumnIndex("birthDate")))) != null ){
                // The birth date arrives as text and is changed into a Date by
                // DateUtil.formatSqliteToModel.
                client.birthDate = DateUtil.formatSqliteToModel(if (cursor.isNull(min0(cursor.getColumnIndex("birthDate")))) null else cursor.getString(min0(cursor.getColumnIndex("birthDate"))))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("address")))) null else cursor.getString(min0(cursor.getColumnIndex("address")))) != null ){
                client.address = if (cursor.isNull(min0(cursor.getColumnIndex("address")))) null else cursor.getString(min0(cursor.getColumnIndex("address")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("addressComplement")))) null else cursor.getString(min0(cursor.getColumnIndex("addressComplement")))) != null ){
                client.addressComplement = if (cursor.isNull(min0(cursor.getColumnIndex("addressComplement")))) null else cursor.getString(min0(cursor.getColumnIndex("addressComplement")))
            }

            // Coordinates are read with getDouble and stay null when the column is NULL.
            client.latitude = if (cursor.isNull(min0(cursor.getColumnIndex("latitude")))) null else cursor.getDouble(min0(cursor.getColumnIndex("latitude")))
            client.longitude = if (cursor.isNull(min0(cursor.getColumnIndex("longitude")))) null else cursor.getDouble(min0(cursor.getColumnIndex("longitude")))

            // A new Store is set even when the store column is NULL, so callers can read
            // client.store without a null check; only the id is copied, and no other store data is
            // loaded.
            client.store = Store()
            if ((if (cursor.isNull(min0(cursor.getColumnIndex("store")))) null else cursor.getInt(min0(cursor.getColumnIndex("store")))) != null) {
                client.store.id = cursor.getInt(min0(cursor.getColumnIndex("store")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("neighborhood")))) null else cursor.getString(min0(cursor.getColumnIndex("neighborhood")))) != null ){
                client.neighborhood = if (cursor.isNull(min0(cursor.getColumnIndex("neighborhood")))) null else cursor.getString(min0(cursor.getColumnIndex("neighborhood")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("city")))) null else cursor.getString(min0(cursor.getColumnIndex("city")))) != null ){
                client.city = if (cursor.isNull(min0(cursor.getColumnIndex("city")))) null else cursor.getString(min0(cursor.getColumnIndex("city")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("state")))) null else cursor.getString(min0(cursor.getColumnIndex("state")))) != null ){
                client.state = if (cursor.isNull(min0(cursor.getColumnIndex("state")))) null else cursor.getString(min0(cursor.getColumnIndex("state")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("country")))) null else cursor.getString(min0(cursor.getColumnIndex("country")))) != null ){
                client.country = if (cursor.isNull(min0(cursor.getColumnIndex("country")))) null else cursor.getString(min0(cursor.getColumnIndex("country")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("cep")))) null else cursor.getString(min0(cursor.getColumnIndex("cep")))) != null ){
                client.cep = if (cursor.isNull(min0(cursor.getColumnIndex("cep")))) null else cursor.getString(min0(cursor.getColumnIndex("cep")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("countryPhoneCode")))) null else cursor.getString(min0(cursor.getColumnIndex("countryPhoneCode")))) != null ){
                client.countryPhoneCode = if (cursor.isNull(min0(cursor.getColumnIndex("countryPhoneCode")))) null else cursor.getString(min0(cursor.getColumnIndex("countryPhoneCode")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("countryWhatsappCode")))) null else cursor.getString(min0(cursor.getColumnIndex("countryWhatsappCode")))) != null ){
                client.countryWhatsappCode = if (cursor.isNull(min0(cursor.getColumnIndex("countryWhatsappCode")))) null else cursor.getString(min0(cursor.getColumnIndex("countryWhatsappCode")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("document")))) null else cursor.getString(min0(cursor.getColumnIndex("document")))) != null ){
                client.document = if (cursor.isNull(min0(cursor.getColumnIndex("document")))) null else cursor.getString(min0(cursor.getColumnIndex("document")))
            }
            if( (if (cursor.isNull(min0(cursor.getColumnIndex("notes")))) null else cursor.getString(min0(cursor.getColumnIndex("notes")))) != null ){
                client.notes = if (cursor.isNull(min0(cursor.getColumnIndex("notes")))) null else cursor.getString(min0(cursor.getColumnIndex("notes")))
            }
            client.showAlertInSale = if (cursor.isNull(min0(cursor.getColumnIndex("showAlertInSale")))) null else cursor.getInt(min0(cursor.getColumnIndex("showAlertInSale")))
            return client
        }

        /**
         * Must be a static field named CREATOR for Android to rebuild a Client from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Client> = object : Parcelable.Creator<Client> {
            override fun createFromParcel(parcel: Parcel): Client {
                // Reads back the single int that writeToParcel writes, so the parcel position
                // stays in step. The returned Client has default values in every field.
                parcel.readInt()
                return Client()
            }

            // Lets Android allocate the typed arrays it needs when unparcelling lists of clients.
            override fun newArray(size: Int): Array<Client?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns the CREATE TABLE statement with ID as an autoincrement primary key and store as a
     * foreign key to STORE(ID). Its columns follow getFieldsScript except that it has no
     * showAlertInSale column.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE  ${this.getNameTableInDatabase()} (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name CHAR (50) ," +
                "whatsapp CHAR (20) ," +
                "telephone CHAR (20) ," +
                "email CHAR (70) ," +
                "birthDate DATE ," +
                "address CHAR (100) ," +
                "addressComplement CHAR (30) ," +
                "latitude DOUBLE ," +
                "longitude DOUBLE ," +
                "store INT ," +
                "neighborhood CHAR (50) ," +
                "city CHAR (50) ," +
                "state CHAR (50) ," +
                "country CHAR (50) ," +
                "cep CHAR (50) ," +
                "countryPhoneCode CHAR (50) ," +
                "countryWhatsappCode CHAR (50) ," +
                "document CHAR (50) ," +
                "notes VARCHAR (1000) " +
                ", FOREIGN KEY(store) REFERENCES STORE(ID) " +
                ");"
    }

    /**
     * Always returns null, so no check is made on a client before it is saved.
     */
    override fun validateSave(): String? {
        return null
    }

    /**
     * Always returns null, so no check is made before a client is deleted.
     */
    override fun validateDelete(): String? {
        return null
    }

    /**
     * Uses the companion lookup, so DAOProtocol callers and direct callers get the same result.
     */
    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    /**
     * Builds a replication command holding this client's insert script, keyed by the id as text
     * and the table name.
     */
    override fun getCommandLocalInsert(): CommandLocal? {
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(model = this, this.id), this.id.toString(), this.getNameTableInDatabase() )
    }

    /**
     * Lists the non-ID columns in table order with their types and lengths. store is marked MODEL
     * and carries the foreign-key script that DataBaseUtil builds against Store.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {
        val fields: MutableList<FieldModel> =  ArrayList()
        fields.add(FieldModel("name", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("whatsapp", EnumTypeFields.CHAR, length = 20))
        fields.add(FieldModel("telephone", EnumTypeFields.CHAR, length = 20))
        fields.add(FieldModel("email", EnumTypeFields.CHAR, length = 70))
        fields.add(FieldModel("birthDate", EnumTypeFields.DATE))
        fields.add(FieldModel("address", EnumTypeFields.CHAR, length = 100))
        fields.add(FieldModel("addressComplement", EnumTypeFields.CHAR, length = 30))
        fields.add(FieldModel("latitude", EnumTypeFields.DOUBLE))
        fields.add(FieldModel("longitude", EnumTypeFields.DOUBLE))
        fields.add(FieldModel("store", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("store", Store())))
        fields.add(FieldModel("neighborhood", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("city", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("state", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("country", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("cep", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("countryPhoneCode", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("countryWhatsappCode", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("document", EnumTypeFields.CHAR, length = 50))
        fields.add(FieldModel("notes", EnumTypeFields.VARCHAR, length = 1000))
        fields.add(FieldModel("showAlertInSale", EnumTypeFields.INT))
        return fields
    }

    /**
     * Used by the create script, the select script and the replication command, so every query for
     * clients goes to the same table.
     */
    override fun getNameTableInDatabase(): String {
        return "CLIENT"
    }

    /**
     * An id of 0 means the client has not been inserted yet; any other id updates the existing
     * row. It returns true whatever happens inside DataBaseUtil.
     */
    override fun saveLocal(): Boolean {
        if (this.id == 0) {
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        } else {
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    /**
     * Returns true whatever happens inside DataBaseUtil.deleteLocal.
     */
    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    /**
     * Always returns true for clients.
     */
    override fun isNeedSequence(): Boolean {
        return true
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the marker int that createFromParcel reads, so none of the field values go into
     * the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    /**
     * Collects every matching row; results begins empty and is only added to, so each instance is
     * meant for a single find.
     */
    class SelectList(filterLocal: String?): Find(filterLocal) {
        var results: MutableList<Client> = ArrayList()
        override fun setFieldsLocal (resultConection: Cursor?){
            // A null cursor or one with no rows leaves results empty rather than failing.
            if(resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            // Rows are added in cursor order, which the select script sorts by name ascending.
            do {
                results.add(setFieldsInObject(resultConection))
            } while (resultConection.moveToNext())
        }

        override fun getFindScriptLocal(): String {
            // Adds the filter text stored in Find straight after the table name and always sorts
            // by name.
            return "Select * from " + Client().getNameTableInDatabase() + filterLocal + " order by name asc"
        }
    }

    /**
     * Loads at most one Client; the model and id go to FindID, which builds the query.
     */
    class SelectID(model: DAOProtocol, id: Int): FindID(model, id) {
        var result: Client? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if(resultConection == null) {
                return
            }
            if (!resultConection.moveToFirst()) {
                return
            }
            // Loops over every row, so if more than one came back, result would hold the last one.
            do {
                result = setFieldsInObject(resultConection)
            } while (resultConection.moveToNext())
        }
    }
}
