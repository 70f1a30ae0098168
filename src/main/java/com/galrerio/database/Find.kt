/*
 * Base class for local queries. The constructor turns an optional filter into a where clause kept
 * in filterLocal. Subclasses override getFindScriptLocal to build the SQL and setFieldsLocal to
 * read the Cursor. executeLocal passes the whole object to DataBaseUtil.queryLocal. The base
 * getFindScriptLocal and setFieldsLocal throw RuntimeException, and so do findScriptCloud,
 * setFieldsCloud and executeCloud.
 */
package com.galrerio.database

import android.database.Cursor
import com.galrerio.util.DataBaseUtil

open class Find(filterLocal:String?){

    var filterLocal: String = ""

    init {
        // A null filter leaves the default value, so no where clause is added. Otherwise a filter
        // "a = 1" becomes " where a = 1", with a leading space so it can follow the table name.
        if(filterLocal != null){
            this.filterLocal = " where " + filterLocal
        }
    }

    fun executeLocal(){
        DataBaseUtil.queryLocal(this)
    }

    open fun getFindScriptLocal() : String{
        throw RuntimeException("This method must be overridden")
    }

    open fun setFieldsLocal(resultConection: Cursor?){
        throw RuntimeException("This method must be overridden")
    }

    val findScriptCloud : String
        get(){
            throw RuntimeException("This method must be overridden")
        }

    fun setFieldsCloud(resultConection: Cursor?){
        throw RuntimeException("This method must be overridden")
    }

    /**
     * Not open and always throws, so calling it always raises an exception.
     */
    fun executeCloud() {
        throw RuntimeException("cloud not working")
    }
}
