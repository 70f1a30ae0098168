/*
 * Request body for saving commands, bundling the converted commands with system and database
 * versions, a waiting flag, and store, database, device and user identifiers.
 */
package com.galrerio.model.rest

data class CommandSaveRest(val commands: List<CommandInServer>?,
                           val versionSystem: Int?, val versionDatabase: Int?,
                           val isWaiting: Boolean?, val idStore: String?,
                           val nameOfDatabase: String?, val idDevice: String?,
                           val idUser: Int?)
