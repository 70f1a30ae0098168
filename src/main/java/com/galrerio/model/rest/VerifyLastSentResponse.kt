/*
 * Holds an updated version number, the last sent id and the last command text, all nullable.
 */
package com.galrerio.model.rest

data class VerifyLastSentResponse(
    val updatedVersion:Int?,
    val lastIdSent:Int?,
    val lastCommandSent:String?
){
}
