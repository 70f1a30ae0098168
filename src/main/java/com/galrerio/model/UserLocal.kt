/*
 * Represents a local user in the USER_LOCAL table: sequence id, email, user type, Firebase token,
 * display name and commission rate. Reads follow the same pattern as the other models. A SelectID
 * or SelectList is passed to DataBaseUtil.find and then filled row by row from the cursor by
 * setFieldsInObject. saveLocal inserts when id is 0 and updates otherwise. The comission rate is
 * what UserComission.findWithoutSaveBy uses to decide who earns commission.
 */
package com.galrerio.model

import android.database.Cursor

import com.galrerio.database.DAOProtocol
import com.galrerio.database.EnumTypeFields
import com.galrerio.database.FieldModel
import com.galrerio.database.Find
import com.galrerio.database.FindID
import com.galrerio.enums.TypeCommandEnum
import com.galrerio.enums.UserLocalTypeEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ReplicationUtil
import com.galrerio.util.min0

import java.util.ArrayList

class UserLocal : Model(), DAOProtocol {
     /**
      * The key UserComission uses to fetch this user's sales, and the key looked up by
      * findByIdSeq.
      */
     var idSeqUser: Int? = null
     var email: String? = null
     var typeUser:UserLocalTypeEnum? = null
     var tokenFirebase:String? = null
     var name:String? = null
     /**
      * A percentage rate; null or a value of 0 or less excludes the user from commission
      * calculation.
      */
     var comission:Double? = null

     /**
      * Returns name unless it is null or blank after trimming, then email, then an empty string.
      * For example, a name of "  " falls through to email.
      */
     fun getLabelName():String{
         if (name != null ){
             if (name?.trim() != ""){
                 return name ?: ""
             }
         }
         return email ?: ""
     }
    override fun validateSave(): String? {
        return null
    }

    override fun validateDelete(): String? {
        return null
    }

    override fun getScriptTableBefore35orInitial(): String {
        return "CREATE TABLE USER_LOCAL (ID INTEGER PRIMARY KEY AUTOINCREMENT  ," +
                "idSeqUser INT , email VARCHAR (200),typeUser INT );"
    }

    override fun findBy(id: Int): DAOProtocol? {
        return findByID(id)
    }

    /**
     * Same replication command shape as other models: an SQL insert keeping the current id, with
     * seqUser left null.
     */
    override fun getCommandLocalInsert(): CommandLocal {
        return ReplicationUtil.defaultCommandLocal(
            seqUser = null,
            type = TypeCommandEnum.SQL,
            commandSql = DataBaseUtil.insertLocalScriptNormal(this,this.id),
            ids = this.id.toString(),
            table = getNameTableInDatabase()
        )    }

    override fun getFieldsScript(): List<FieldModel> {
        val result = ArrayList<FieldModel>()

        // typeUser is declared as ENUM and read back as an int, then mapped through
        // UserLocalTypeEnum.Find.getEnum.
        result.add(FieldModel("idSeqUser", EnumTypeFields.INT, 0))

        result.add(FieldModel("email", EnumTypeFields.CHAR, 200))
        result.add(FieldModel("typeUser", EnumTypeFields.ENUM, 0))
        result.add(FieldModel("tokenFirebase", EnumTypeFields.VARCHAR, 2000))
        result.add(FieldModel("name", EnumTypeFields.VARCHAR, 2000))
        result.add(FieldModel("comission", EnumTypeFields.DOUBLE, 0))
        return result
    }

    override fun getNameTableInDatabase(): String {
        return "USER_LOCAL"
    }

    override fun saveLocal(): Boolean {
        // An id of 0 means insert, anything else means update. The method returns true regardless
        // of the database result.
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
         * Only the first matching row is returned; further matches are ignored, and no match gives
         * null.
         */
        fun findByIdSeq(idSeqUserVar:Int):UserLocal?{
            val filter = " idSeqUser = $idSeqUserVar"
            val select = SelectList(filter)
            DataBaseUtil.find(select)
            if (select.results.size > 0){
                return select.results[0]
            }
            return null
        }

        fun findAll():List<UserLocal>{
            val select = SelectList(null)
            DataBaseUtil.find(select)
            return select.results
        }


        fun findByID(id: Int): UserLocal?{
            val select = SelectID(UserLocal(),id)
            DataBaseUtil.find(select)
            return select.result
        }

        /**
         * Removes every row in USER_LOCAL with no filter.
         */
        fun deleteAll(){
            DataBaseUtil.execScriptNoSelectLocal(
                "delete from USER_LOCAL ",
                "executado",
                false,
                null
            )

        }

        fun setFieldsInObject(c: Cursor): UserLocal {
            val model = UserLocal()
            // Column 0 is taken as ID, which is the first column in the table script.
            model.id = c.getInt(0)
            model.idSeqUser = if(c.isNull(c.getColumnIndex("idSeqUser").min0())) null else
                c.getInt(c.getColumnIndex("idSeqUser").min0())
            model.email = if(c.isNull(c.getColumnIndex("email").min0())) null else
                c.getString(c.getColumnIndex("email").min0())
            // A null typeUser column leaves typeUser null rather than calling getEnum.
            if (!c.isNull(c.getColumnIndex("typeUser").min0())){
                model.typeUser = UserLocalTypeEnum.Find.getEnum(c.getInt(c.getColumnIndex("typeUser").min0()))
            }
            model.tokenFirebase = if(c.isNull(c.getColumnIndex("tokenFirebase").min0())) null else
                c.getString(c.getColumnIndex("tokenFirebase").min0())
            model.name = if(c.isNull(c.getColumnIndex("name").min0())) null else
                c.getString(c.getColumnIndex("name").min0())
            // The rate is read as a double and kept null when the column is null, so
            // findWithoutSaveBy treats it as 0.0.
            model.comission = if(c.isNull(c.getColumnIndex("comission").min0())) null else
                c.getDouble(c.getColumnIndex("comission").min0())
            return model
        }

    }

    class SelectList(filterLocal:String?):Find(filterLocal) {
        var results = mutableListOf<UserLocal>()
        override fun getFindScriptLocal(): String {
            return "Select * from ${UserLocal().getNameTableInDatabase()}$filterLocal"
        }

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null){
                return
            }
            // A null or empty cursor leaves results empty; otherwise every row is converted and
            // appended in cursor order.
            if (!resultConection.moveToFirst()){
                return
            }
            do {
                results.add(UserLocal.setFieldsInObject(resultConection))
            }while (resultConection.moveToNext())
        }
    }

    class SelectID(model: DAOProtocol, id:Int): FindID(model,id) {
        var result:UserLocal? = null

        override fun setFieldsLocal(resultConection: Cursor?) {
            if (resultConection == null){
                return
            }
            if (!resultConection.moveToFirst()){
                return
            }
            // Every row overwrites result, so with several matches the last row is the one
            // returned.
            do {
                result = UserLocal.setFieldsInObject(resultConection)
            }while (resultConection.moveToNext())
        }
    }

}
