/*
 * Wraps one raw SQL command as a model so it can pass through DataBaseUtil.insertLocal like other
 * records. saveLocal sends the command text, or an empty string when it is null; deleting, finding
 * and validating do nothing and return true or null, and no columns are declared.
 */
package com.galrerio.model

import com.galrerio.database.DAOProtocol
import com.galrerio.database.FieldModel
import com.galrerio.util.DataBaseUtil

class ScriptModel : Model(), DAOProtocol {
    var command: String? = null

    override fun getScriptTableBefore35orInitial(): String {
        return " "
    }
    override fun getFieldsScript(): MutableList<FieldModel> {
        return mutableListOf<FieldModel>()
    }
    override fun getNameTableInDatabase(): String {
        return "Script"
    }
    override fun saveLocal(): Boolean {
        DataBaseUtil.insertLocal(this, command ?: "")
        return true
    }
    override fun deleteLocal(): Boolean {
        return true
    }
    override fun findBy(id: Int): DAOProtocol? {
        return null
    }
    override fun validateDelete(): String? {
        return null
    }
    override fun isNeedSequence(): Boolean {
        return true
    }
    override fun validateSave(): String? {
        return null
    }
    override fun getCommandLocalInsert(): CommandLocal?{
        return null
    }
}
