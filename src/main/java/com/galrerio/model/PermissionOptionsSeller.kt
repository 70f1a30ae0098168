/*
 * Keeps one seller's permission flags and discount limits as a row of a local SQLite table, and
 * converts between that row and the object. The nullable Int fields hold the values.
 * getFieldsScript and the create script describe the columns. saveLocal, deleteLocal and
 * getCommandLocalInsert pass SQL built by DataBaseUtil and ReplicationUtil to the local store.
 * Reads go through the nested Select classes, which turn each cursor row into an object with
 * setFieldsInObject; callers must run DataBaseUtil.find on a selector before reading its results.
 */
package com.galrerio.model

import android.database.Cursor
import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

class PermissionOptionsSeller : Model(), DAOProtocol {

    //permissao produto
    var createProduct : Int? = null
    var changeProduct :Int? = null
    var deleteProduct :Int? = null
    var viewProfit :Int? =  null
    var viewCost :Int?= null
    var inactivateProduct :Int? = null

    //permissao cliente
    var createClients :Int? = null
    var changeClient :Int? = null
    var deleteClient :Int? = null

    //permissao venda
    var changeInstallment :Int? = null
    var reopenSale :Int? = null
    var deleteSale :Int? = null
    var salePendingPayment :Int? = null
    var allowDiscountSale :Int? = null
    /**
     * Stored as an Int like the flags; nothing in this class limits it to a range.
     */
    var maxPercentDiscountSale :Int? = null
    var allowDiscountProduct :Int? = null
    var maxPercentDiscountProduct :Int? = null

    /**
     * Holds only the linked user's id after loading; setFieldsInObject fills in no other UserLocal
     * fields.
     */
    var idUser :UserLocal = UserLocal()

    /**
     * findPermissionStore looks for the first row where this equals 1.
     */
    var isAllStore : Int? = null

    var changePrices : Int? = null

    var changePricesOnSale :Int? =null

    var changeDateOnSale :Int? = null



    /**
     * The column list stops at changePrices; changePricesOnSale and changeDateOnSale appear only
     * in getFieldsScript. ID comes first, which setFieldsInObject relies on when it reads the id
     * from column 0.
     */
    override fun getScriptTableBefore35orInitial(): String {
        return   "CREATE TABLE  ${getNameTableInDatabase()} (ID INTEGER PRIMARY KEY AUTOINCREMENT, createProduct Int,changeProduct Int,deleteProduct Int,viewProfit Int,viewCost Int,inactivateProduct Int,createClients Int,changeClient Int,deleteClient Int,changeInstallment Int,reopenSale Int,deleteSale Int,salePendingPayment Int,allowDiscountSale Int,maxPercentDiscountSale Int,allowDiscountProduct Int,maxPercentDiscountProduct Int,idUser Int,isAllStore Int, changePrices Int);"
    }



    /**
     * Runs a SelectList filtered on the id and returns its first row, or null when the query
     * yields no rows.
     */
    override fun findBy(id:Int): DAOProtocol? {


        // The filter text is appended directly after the table name by
        // SelectList.getFindScriptLocal.
        val list = SelectList(" id = $id")

        DataBaseUtil.find(list)

        if (list.results.size >0) {
            return list.results[0]
        }else{
            return null
        }

    }

    override fun isNeedSequence(): Boolean {
        return true
    }



    /**
     * Always returns null, so this class reports no message against a delete.
     */
    override fun validateDelete(): String? {


        return null


    }

    /**
     * Always returns null, so this class reports no message against a save.
     */
    override fun validateSave(): String? {

        return null

    }

    /**
     * Wraps the insert script for the current id in an SQL-type CommandLocal, tagged with the id
     * as text and with the table name. The first argument is passed as null.
     */
    override fun getCommandLocalInsert(): CommandLocal {

        return ReplicationUtil.defaultCommandLocal(null, TypeCommandEnum.SQL, DataBaseUtil.insertLocalScriptNormal(this, this.id), this.id.toString(), this.getNameTableInDatabase())
    }
    /**
     * Lists every column with its type and default. Each flag is INT defaulting to 0, while idUser
     * is a MODEL field whose definition is the local foreign-key script built from a new
     * UserLocal.
     */
    override fun getFieldsScript(): MutableList<FieldModel> {

        var listField : MutableList<FieldModel> = mutableListOf<FieldModel>()


        listField.add(FieldModel("createProduct", EnumTypeFields.INT, 0))
        listField.add(FieldModel("changeProduct", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("deleteProduct", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("viewProfit", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("viewCost", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("inactivateProduct", EnumTypeFields.INT, 0 ))

        listField.add(FieldModel("createClients", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("changeClient", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("deleteClient", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("changeInstallment", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("reopenSale", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("deleteSale", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("salePendingPayment", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("allowDiscountSale", EnumTypeFields.INT, 0))
        listField.add(FieldModel("maxPercentDiscountSale", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("allowDiscountProduct", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("maxPercentDiscountProduct", EnumTypeFields.INT, 0 ))

        listField.add(FieldModel("idUser", EnumTypeFields.MODEL, DataBaseUtil.getScriptForeingKeyLocal("idUser", UserLocal() )))
        listField.add(FieldModel("isAllStore", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("changePrices", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("changePricesOnSale", EnumTypeFields.INT, 0 ))
        listField.add(FieldModel("changeDateOnSale", EnumTypeFields.INT, 0 ))


        return listField
    }
    /**
     * The same table name is written out again in SelectAll's script, so a rename must change both
     * places.
     */
    override fun getNameTableInDatabase(): String {

        return "PERMISSION_OPTIONS_SELLER"

    }

    /**
     * An id of 0 means the object has no row yet, so it is inserted with a null id. Any other id
     * updates the existing row. The method returns true in both cases and does not report the
     * outcome of the database call.
     */
    override fun saveLocal(): Boolean {

        if (this.id == 0){

            DataBaseUtil.insertLocal(this, DataBaseUtil.insertLocalScriptNormal(this, null))
        }else{
            DataBaseUtil.updateLocal(this, DataBaseUtil.updateLocalScript(this))
        }

        return  true

    }

    override fun deleteLocal(): Boolean {
        // Returns true whatever the delete call does.
        DataBaseUtil.deleteLocal(this, DataBaseUtil.deleteLocalScript(this))
        return true
    }

    /**
     * Loads a single object by id.
     */
    class SelectID(model: DAOProtocol,id: Int) : FindID(model, id){

        var result: PermissionOptionsSeller? = null

        override fun setFieldsLocal(c:Cursor?){

            if (c == null){
                return
            }

            // A null or empty cursor leaves result null.
            if (!c.moveToFirst()){
                return
            }
            // Every row is visited and each one overwrites result, so when several rows match, the
            // last row wins.
            do {
                result = setFieldsInObject(c)
            }while (c.moveToNext())

        }

    }

    /**
     * Collects every row of the cursor, in cursor order, into results; with a null or empty
     * cursor, results stays empty.
     */
    class SelectList(filterLocal:String?) : Find(filterLocal){

        var results = mutableListOf<PermissionOptionsSeller>()

        override fun setFieldsLocal(c:Cursor?){

            if (c == null){
                return
            }

            if (!c.moveToFirst()){
                return
            }
            do {
                results.add(setFieldsInObject(c))
            }while (c.moveToNext())

        }

        override fun getFindScriptLocal(): String {

            // A new PermissionOptionsSeller is created only to obtain the table name.
            return "Select * from ${PermissionOptionsSeller().getNameTableInDatabase()}" + filterLocal

        }
    }

    /**
     * Loads every row. getFindScriptLocal never uses filterLocal, so whatever is passed to the
     * constructor does not narrow the query.
     */
    class SelectAll(filterLocal:String?) : Find(filterLocal){

        var results = mutableListOf<PermissionOptionsSeller>()

        override fun setFieldsLocal(c: Cursor?){

            if (c == null){
                return
            }

            if (!c.moveToFirst()){
                return
            }
            do {
                results.add(setFieldsInObject(c))
            }while (c.moveToNext())

        }

        override fun getFindScriptLocal(): String {

            var script = ""

            script += "select * from PERMISSION_OPTIONS_SELLER"

            return  script

        }
    }
    companion object {

        /**
         * Returns the first row with isAllStore = 1, or null when no row matches. If several rows
         * match, the one returned depends on the order the query yields.
         */
        fun findPermissionStore() : PermissionOptionsSeller? {

            var list = PermissionOptionsSeller.SelectList( " isAllStore = 1" )
            DataBaseUtil.find(list)

            if (list.results.size > 0) {
                return list.results[0]
            }else{
                return null
            }

        }

        /**
         * Runs SelectList with a null filter and returns its results list itself, not a copy.
         */
        fun findAll() : MutableList<PermissionOptionsSeller>{
            val list = PermissionOptionsSeller.SelectList( null )
            DataBaseUtil.find(list)

            return list.results
        }



        /**
         * Maps the current cursor row to a new object without moving the cursor. The id comes from
         * column 0, matching the position of ID in the create script. Every other column is found
         * by name through getColumnIndex and min0, so the order of those columns does not matter.
         */
        fun setFieldsInObject(c: Cursor) :PermissionOptionsSeller{

            val permissions = PermissionOptionsSeller()
            permissions.id = c.getInt(0)

            // isNull is checked before getInt because getInt returns 0 for a SQL NULL, which would
            // make a missing value look the same as an explicit 0.
            permissions.createProduct = if ( c.isNull( min0(c.getColumnIndex("createProduct") ))) null else c.getInt(min0(c.getColumnIndex("createProduct")))
            permissions.changeProduct  = if (c.isNull(min0(c.getColumnIndex("changeProduct") ))) null else c.getInt(min0(c.getColumnIndex("changeProduct")))
            permissions.deleteProduct  = if ( c.isNull( min0(c.getColumnIndex("deleteProduct")))) null else c.getInt(min0( c.getColumnIndex("deleteProduct")))
            permissions.viewProfit = if ( c.isNull( min0( c.getColumnIndex("viewProfit") ) ) ) null else c.getInt( (min0( c.getColumnIndex("viewProfit")) ))
            permissions.viewCost = if ( c.isNull( min0( c.getColumnIndex("viewCost") ) ) ) null else c.getInt( (min0( c.getColumnIndex("viewCost")) ))
            permissions.inactivateProduct = if ( c.isNull( min0( c.getColumnIndex("inactivateProduct")))) null else c.getInt( min0( c.getColumnIndex("inactivateProduct")))

            permissions.createClients = if ( c.isNull( min0( c.getColumnIndex("createClients")))) null else c.getInt( min0( c.getColumnIndex("createClients")))
            permissions.changeClient  = if ( c.isNull( min0( c.getColumnIndex("changeClient")))) null else c.getInt( min0( c.getColumnIndex("changeClient")))
            permissions.deleteClient = if ( c.isNull( min0( c.getColumnIndex("deleteClient")))) null else c.getInt( min0( c.getColumnIndex("deleteClient")))

            permissions.changeInstallment = if ( c.isNull( min0( c.getColumnIndex("changeInstallment")))) null else c.getInt( min0( c.getColumnIndex("changeInstallment")))
            permissions.reopenSale  = if ( c.isNull( min0( c.getColumnIndex("reopenSale")))) null else c.getInt( min0( c.getColumnIndex("reopenSale")))
            permissions.deleteSale = if ( c.isNull( min0( c.getColumnIndex("deleteSale")))) null else c.getInt( min0( c.getColumnIndex("deleteSale")))
            permissions.salePendingPayment = if ( c.isNull( min0( c.getColumnIndex("salePendingPayment")))) null else c.getInt(min0(  c.getColumnIndex("salePendingPayment")))
            permissions.allowDiscountSale  = if ( c.isNull( min0( c.getColumnIndex("allowDiscountSale")))) null else c.getInt( min0( c.getColumnIndex("allowDiscountSale")))
            permissions.maxPercentDiscountSale  = if ( c.isNull( min0( c.getColumnIndex("maxPercentDiscountSale")))) null else c.getInt( min0( c.getColumnIndex("maxPercentDiscountSale")))
            permissions.allowDiscountProduct  = if ( c.isNull( min0( c.getColumnIndex("allowDiscountProduct")))) null else c.getInt( min0( c.getColumnIndex("allowDiscountProduct")))
            permissions.maxPercentDiscountProduct  = if ( c.isNull( min0( c.getColumnIndex("maxPercentDiscountProduct")))) null else c.getInt( min0( c.getColumnIndex("maxPercentDiscountProduct")))

            // A new UserLocal is always assigned. When the idUser column is NULL, its id is left
            // at the UserLocal default instead of the field becoming null.
            permissions.idUser = UserLocal()
            if (!c.isNull( min0( c.getColumnIndex("idUser")))){
                permissions.idUser.id = c.getInt(min0( c.getColumnIndex("idUser")))
            }

            permissions.isAllStore = if ( c.isNull( min0( c.getColumnIndex("isAllStore")))) null else c.getInt( min0( c.getColumnIndex("isAllStore")))

            permissions.changePrices = if ( c.isNull( min0( c.getColumnIndex("changePrices")))) null else c.getInt( min0( c.getColumnIndex("changePrices")))

            permissions.changePricesOnSale = if ( c.isNull( min0( c.getColumnIndex("changePricesOnSale")))) null else c.getInt( min0( c.getColumnIndex("changePricesOnSale")))

            // Also read by name, so an older table without this column passes its index through
            // min0 like any other.
            permissions.changeDateOnSale = if ( c.isNull( min0( c.getColumnIndex("changeDateOnSale")))) null else c.getInt( min0( c.getColumnIndex("changeDateOnSale")))


            return permissions

        }

    }

}
