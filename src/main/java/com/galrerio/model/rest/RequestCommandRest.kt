/*
 * Carries nullable identifiers, a list of integers and a last-command string together.
 */
package com.galrerio.model.rest

data class RequestCommandRest(
    val idDevice: String?,
    val nameOfDatabase: String?,
    val lastCommandSave: Int?,
    val list: List<Int>?,
    val idUser: Int?,
    val commandLast: String?
)
