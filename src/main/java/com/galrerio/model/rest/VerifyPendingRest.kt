/*
 * Data class of nullable device, store, database version, user, login and server maximum fields.
 */
package com.galrerio.model.rest

data class VerifyPendingRest(
    val idDevice: String?,
    val idStore: String?,
    val nameOfDatabase: String?,
    val versionDataBase: String?,
    val idUser: Int?,
    val isLoggin: Boolean?,
    val serverMaxDatabase: Int?
)
