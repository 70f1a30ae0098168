/*
 * Nullable snapshot of device, store, database version, user, login state and expiry.
 */
package com.galrerio.model.rest

import java.util.Date

data class GetDataRest (
    val idDevice: String?,
    val idStore: String?,
    val nameOfDatabase : String?,
    val versionDatabase: Int?,
    val idUser: Int?,
    val isLoggin: Boolean?,
    val serverMaxDatabase: Int?,
    val idSeqUser: Int?,
    val expiredDate: Date?,
    val lastIdSaveInDevice: Int?
)
