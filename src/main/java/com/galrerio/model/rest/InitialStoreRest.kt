/*
 * Nullable fields for starting a store: email, device code, password, idFCM, expiration and
 * language.
 */
package com.galrerio.model.rest

import java.util.Date

data class InitialStoreRest  (
    val email: String?,
    val deviceCode: String?,
    val password: String?,
    val idFCM: String?,
    val expirationDate: Date?,
    val languageType: String?
)
