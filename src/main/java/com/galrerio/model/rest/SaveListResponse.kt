/*
 * Wraps a single nullable updatedVersion integer in a data class.
 */
package com.galrerio.model.rest

data class SaveListResponse(
    val updatedVersion: Int?
)
