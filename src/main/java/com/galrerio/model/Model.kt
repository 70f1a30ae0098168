/*
 * Base for stored models: holds an integer id, 0 until assigned, that the subclasses here check to
 * choose insert or update; the cloud methods just return false.
 */
package com.galrerio.model

import com.galrerio.util.DataBaseUtil

open class Model {
    var id : Int = 0

    fun saveCloud(): Boolean {
        return false
    }
    fun setID(id : Int){
        this.id = id;
    }

    fun findCloud(): Boolean {
        return false
    }

    fun deleteCloud(): Boolean {
        return false
    }

    var notSaveScript : Boolean = false
    fun getIdScript() : String  = DataBaseUtil.DEFAULT_ID

    fun getIdValue() : Int  = id

    fun getIdName() : String  = DataBaseUtil.DEFAULT_ID_NAME


}
