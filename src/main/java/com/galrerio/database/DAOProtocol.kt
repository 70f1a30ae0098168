/*
 * Defines what a persisted model supplies: its table name, id column and id script, column
 * definitions as FieldModel entries, an id getter and setter, String? results from validateSave
 * and validateDelete, local save, delete and findBy, and whether it needs a sequence.
 */
package com.galrerio.database

import com.galrerio.model.CommandLocal

interface DAOProtocol {
    fun getFieldsScript(): List<FieldModel>
    fun getIdValue(): Int
    fun setID(id: Int)
    fun saveLocal(): Boolean
    fun validateSave(): String?
    fun validateDelete(): String?
    fun findBy(id: Int): DAOProtocol?
    fun getScriptTableBefore35orInitial(): String
    fun getNameTableInDatabase(): String
    fun getIdName(): String
    fun getIdScript(): String
    fun getCommandLocalInsert():CommandLocal?
    fun deleteLocal(): Boolean
    fun isNeedSequence():Boolean
}
