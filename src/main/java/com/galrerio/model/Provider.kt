/*
 * Defines a supplier record stored in the local PROVIDER table and the queries that read it back.
 * The schema comes from the CREATE TABLE script and from getFieldsScript. saveLocal and
 * deleteLocal hand generated SQL to DataBaseUtil. The companion finders build a SelectList or
 * SelectID query and run it through DataBaseUtil.find. They then read the results or result that
 * the query's setFieldsLocal collected, where each cursor row becomes a Provider through
 * setFieldsInObject. The list extension at the end wraps providers as ProviderSession items for
 * ordering.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class Provider : Model(), DAOProtocol {

    var name : String? = null
    var whatsapp : String? = null
    var telephone : String? = null
    var email : String? = null
    var address : String? = null
    var addressComplement : String? = null
    var latitude : Double? = null
    var longitude : Double? = null
    /**
     * Starts as an empty Store rather than null, so callers can read store.id without a null
     * check; a loaded row fills in only the id.
     */
    var store : Store = Store()
    var neighborhood : String? = null
    var city : String? = null
    var state : String? = null
    var country : String? = null
    var cep : String? = null
    var countryPhoneCode : String? = null
    var countryWhatsappCode : String? = null
    var document : String? = null

    override fun getScriptTableBefore35orInitial(): String {
        // ID is the first column here, and setFieldsInObject relies on that by reading the id at
        // cursor position 0 of a "Select *" result.
        return " CREATE TABLE  PROVIDER (ID INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR (50) ,whatsapp CHAR (20) ,telephone CHAR (20) ,email CHAR (70) ,address CHAR (100) ,addressComplement CHAR (30) ,latitude DOUBLE ,longitude DOUBLE ,store INT ,neighborhood CHAR (50) ,city CHAR (50) ,state CHAR (50) ,country CHAR (50) ,cep CHAR (50) ,countryPhoneCode CHAR (50) ,countryWhatsappCode CHAR (50) ,document CHAR (50) , FOREIGN KEY(store) REFERENCES STORE(ID) );"
    }

    override fun isNeedSequence(): Boolean { return true }

    override fun findBy(id : Int): DAOProtocol? {
        return findByID(id)
    }

    override fun getCommandLocalInsert(): CommandLocal {
        // Packages the insert script for the current id as an SQL-type replication command, keyed
        // by the id as text and the table name.
        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, id), id.toString(), getNameTableInDatabase())
    }

    /**
     * Column definitions in table order, with the same CHAR sizes as the CREATE TABLE script;
     * DOUBLE columns pass size 0 and store is declared as a MODEL column carrying a foreign-key
     * script to Store.
     */
    override fun getFieldsScript() : MutableList<FieldModel> {
        val mutableList = mutableListOf<FieldModel>()

        mutableList.add(FieldModel("name", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("whatsapp", EnumTypeFields.CHAR, 20))
        mutableList.add(FieldModel("telephone", EnumTypeFields.CHAR, 20))
        mutableList.add(FieldModel("email", EnumTypeFields.CHAR, 70))
        mutableList.add(FieldModel("address", EnumTypeFields.CHAR, 100))
        mutableList.add(FieldModel("addressComplement", EnumTypeFields.CHAR, 30))
        mutableList.add(FieldModel("latitude", EnumTypeFields.DOUBLE, 0))
        mutableList.add(FieldModel("longitude", EnumTypeFields.DOUBLE, 0))
        mutableList.add(FieldModel("store", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal(nameColumn = "store", foreignClass = Store() as DAOProtocol)))
        mutableList.add(FieldModel("neighborhood", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("city", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("state", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("country", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("cep", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("countryPhoneCode", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("countryWhatsappCode", EnumTypeFields.CHAR, 50))
        mutableList.add(FieldModel("document", EnumTypeFields.CHAR, 50))

        return mutableList
    }

    override fun getNameTableInDatabase(): String {
        return "PROVIDER"
    }

    override fun validateSave(): String? {
        var msg : String? = null

        return msg
    }

    /**
     * An id of 0 marks a provider that has not been stored yet, so it is inserted with a null id
     * argument; any other id updates the existing row. True is returned without checking what
     * DataBaseUtil did.
     */
    override fun saveLocal(): Boolean {
        if(id == 0){
            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }
        return true
    }

    override fun validateDelete(): String? {
        var msg : String? = null

        return msg
    }

    override fun deleteLocal(): Boolean {
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    // ! ---------------------------------- DATABASE LOCAL ACTIONS ----------------------------------
    
    class SelectList(filterLocal : String?) : Find(filterLocal = filterLocal) {

        /**
         * Rows are appended and never cleared, so running the same SelectList twice would hold
         * both result sets.
         */
        var results : MutableList<Provider> = mutableListOf()

        override fun getFindScriptLocal(): String {
            // filterLocal goes between the table name and the ORDER BY, so rows always come back
            // sorted by name ascending.
            return "Select * from ${Provider().getNameTableInDatabase()}${filterLocal} order by name asc"            
        }

        override fun setFieldsLocal(resultConection : Cursor?) {
            // A missing cursor or an empty result leaves results as it was.
            if(resultConection == null || !resultConection.moveToFirst()) return

            // do-while because moveToFirst has already placed the cursor on the first row, which
            // must be read before advancing.
            do {
                results.add(setFieldsInObject(resultConection))
            }while ( resultConection.moveToNext() )
        }
    }

    class SelectID(model : DAOProtocol, id : Int) : FindID(model = model, id = id){

        /**
         * Stays null when no row matches the id.
         */
        var result : Provider? = null

        override fun setFieldsLocal(resultConection : Cursor?) {
            if(resultConection == null || !resultConection.moveToFirst()) return

            // If more than one row came back, the last one read wins.
            do {
                result = setFieldsInObject(resultConection)
            }while ( resultConection.moveToNext() )
        }
    }

    // ! ---------------------------------- DATABASE LOCAL ACTIONS END ----------------------------------

    companion object {

        /**
         * With no filter every provider is returned, ordered by name.
         */
        fun findAllProviders() : List<Provider> {
			val find = SelectList(filterLocal = null)
			DataBaseUtil.find(find)
			return find.results
		}

		fun findByPartOfName(partOfName: String) : List<Provider> {
			var filter = ""

			// A blank or whitespace-only search leaves the filter empty, so all providers are
			// returned. Otherwise the untrimmed text is used, e.g. " O'Neil" becomes name like '%
			// O''Neil%'.
			if (partOfName.trim() != "") {
				// Quotes are doubled so the text stays inside the SQL literal
				filter = " name like '%${partOfName.replace("'", "''")}%' "
			}

			val find = SelectList(filterLocal = (filter))
			DataBaseUtil.find(find)
			return find.results
		}

        fun findByID(id: Int): Provider? {
            // A fresh Provider is passed as the model so FindID can work out which table to query.
            val find = SelectID(Provider(), id = id)
            DataBaseUtil.find(find)
            return find.result
        }


		/**
		 * Builds a new Provider from the cursor's current row, so the caller must already have
		 * positioned the cursor. Every column except ID is looked up by name, and its index goes
		 * through min0 before use.
		 */
		fun setFieldsInObject(c: Cursor) : Provider {
			val provider: Provider = Provider()

            provider.id = c.getInt(0)

            // Each field is set to null when the column is SQL NULL, and otherwise read with the
            // getter matching the column type.
            provider.name = if(c.isNull(min0(c.getColumnIndex("name")))) null else c.getString(min0(c.getColumnIndex("name")))
            provider.whatsapp = if(c.isNull(min0(c.getColumnIndex("whatsapp")))) null else c.getString(min0(c.getColumnIndex("whatsapp")))
            provider.telephone = if(c.isNull(min0(c.getColumnIndex("telephone")))) null else c.getString(min0(c.getColumnIndex("telephone")))
            provider.email = if(c.isNull(min0(c.getColumnIndex("email")))) null else c.getString(min0(c.getColumnIndex("email")))
            provider.address = if(c.isNull(min0(c.getColumnIndex("address")))) null else c.getString(min0(c.getColumnIndex("address")))
            provider.addressComplement = if(c.isNull(min0(c.getColumnIndex("addressComplement")))) null else c.getString(min0(c.getColumnIndex("addressComplement")))
            provider.latitude = if(c.isNull(min0(c.getColumnIndex("latitude")))) null else c.getDouble(min0(c.getColumnIndex("latitude")))
            provider.longitude = if(c.isNull(min0(c.getColumnIndex("longitude")))) null else c.getDouble(min0(c.getColumnIndex("longitude")))
            // Only the foreign-key id of the store is restored; its other fields keep their
            // defaults until the Store is loaded on its own.
            provider.store = Store()
            if((if(c.isNull(min0(c.getColumnIndex("store")))) null else c.getInt(min0(c.getColumnIndex("store")))) != null) provider.store.id = c.getInt(min0(c.getColumnIndex("store")))
            provider.neighborhood = if(c.isNull(min0(c.getColumnIndex("neighborhood")))) null else c.getString(min0(c.getColumnIndex("neighborhood")))
            provider.city = if(c.isNull(min0(c.getColumnIndex("city")))) null else c.getString(min0(c.getColumnIndex("city")))
            provider.state = if(c.isNull(min0(c.getColumnIndex("state")))) null else c.getString(min0(c.getColumnIndex("state")))
            provider.country = if(c.isNull(min0(c.getColumnIndex("country")))) null else c.getString(min0(c.getColumnIndex("country")))
            provider.cep = if(c.isNull(min0(c.getColumnIndex("cep")))) null else c.getString(min0(c.getColumnIndex("cep")))
            // These three fields are assigned only when the column is non-null; since the provider
            // is new and they default to null, the result is the same as assigning directly.
            if((if(c.isNull(min0(c.getColumnIndex("countryPhoneCode")))) null else c.getString(min0(c.getColumnIndex("countryPhoneCode")))) != null) provider.countryPhoneCode = if(c.isNull(min0(c.getColumnIndex("countryPhoneCode")))) null else c.getString(min0(c.getColumnIndex("countryPhoneCode")))
            if((if(c.isNull(min0(c.getColumnIndex("countryWhatsappCode")))) null else c.getString(min0(c.getColumnIndex("countryWhatsappCode")))) != null) provider.countryWhatsappCode = if(c.isNull(min0(c.getColumnIndex("countryWhatsappCode")))) null else c.getString(min0(c.getColumnIndex("countryWhatsappCode")))
            if((if(c.isNull(min0(c.getColumnIndex("document")))) null else c.getString(min0(c.getColumnIndex("document")))) != null) provider.document = if(c.isNull(min0(c.getColumnIndex("document")))) null else c.getString(min0(c.getColumnIndex("document")))

			return provider
		}
	}

}

/**
 * Keeps the list order, with one ProviderSession per provider.
 */
fun List<Provider>.toSession(): List<SessionOrderObject> = map{
    ProviderSession(provider = it)
}
