/*
 * Builds a primary-key lookup on the model's table by passing an id filter to Find.
 */
package com.galrerio.database

import com.galrerio.util.DataBaseUtil

/**
 * The filter column is DataBaseUtil.DEFAULT_ID_NAME, not model.getIdName(). For id 7 the filter
 * becomes " where <DEFAULT_ID_NAME>  = 7", with two spaces before the equals sign.
 */
open class FindID(var model:DAOProtocol, id:Int): Find(
   DataBaseUtil.DEFAULT_ID_NAME + "  = " + id) {

    override fun getFindScriptLocal(): String {
        return "Select * from ${model.getNameTableInDatabase()} $filterLocal"
    }
}
