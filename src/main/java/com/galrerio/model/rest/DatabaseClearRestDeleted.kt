/*
 * Immutable nullable credentials plus database name, with idStore typed as a String.
 */
package com.galrerio.model.rest

data class DatabaseClearRestDeleted (
    val email: String?,
    val password: String?,
    val nameDatabase: String?,
    val idStore: String?
)
