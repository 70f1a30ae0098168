/*
 * Mutable credentials, database and store names, plus a numeric user id and device id.
 */
package com.galrerio.model.rest

data class DatabaseClearRestVerify (
    var email: String?,
    var password: String?,
    var nameDatabase: String?,
    var idStore : String?,
    var idUser: Int?,
    var idDevice: String?
)
