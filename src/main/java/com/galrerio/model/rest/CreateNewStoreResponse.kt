/*
 * Nullable store-creation result: database name, user id, sequence number and store id.
 */
package com.galrerio.model.rest

data class CreateNewStoreResponse(
    val nameDatabase: String?,
    val idUser: Int?,
    val seqUser: Int?,
    val idStore: Int?
)
