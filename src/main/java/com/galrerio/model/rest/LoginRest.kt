/*
 * Bundles nullable strings, an expiration Date and a force integer into one data class.
 */
package com.galrerio.model.rest

import java.util.Date

data class LoginRest(
    val deviceID: String?,
    val email: String?,
    val password: String?,
    val idFCM: String?,
    val expirationDate: Date?,
    val force: Int?,
    val languageType: String?
)
