/*
 * Classifies SQL text as insert, update or delete by its first six non-blank characters, ignoring
 * case. Each check stands alone.
 */
package com.galrerio.role

object CommandRole {

    fun isCommandInsert(command:String) : Boolean{
        val trimmed = command.trim()
        // Trimmed text shorter than six characters never matches, which also keeps substring in
        // range. Only the prefix is compared, so any word starting with the keyword also matches.
        if(trimmed.length < 6) return false
        val comp = trimmed.substring(0, 6).uppercase()
        if(comp == "INSERT") return true
        return false
    }

    fun isCommandUpdate(command:String) : Boolean{
        val trimmed = command.trim()
        if(trimmed.length < 6) return false
        val comp = trimmed.substring(0, 6).uppercase()
        if(comp == "UPDATE") return true
        return false
    }

    fun isCommandDelete(command:String) : Boolean{
        val trimmed = command.trim()
        if(trimmed.length < 6) return false
        val comp = trimmed.substring(0, 6).uppercase()
        if(comp == "DELETE") return true
        return false
    }

}
