/*
 * Gathers device, store, user and database details plus an expiration Date in one immutable value.
 */
package com.galrerio.model.rest

import java.util.Date

data class VerifyLastSentRest(
    val idDevice:String?,
    val idStore:String?,
    val versionDatabase:String?,
    val nameOfDatabase:String?,
    val idUser:Int?,
    val expirationDate:Date?,
    val idSeqUser:Int?,
    val maxDatabaseServer:Int?
)
