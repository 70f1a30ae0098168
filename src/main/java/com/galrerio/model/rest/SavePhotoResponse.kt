/*
 * Pairs a nullable list of SavePhotoResponseObject with a nullable versionUpdated integer.
 */
package com.galrerio.model.rest

data class SavePhotoResponse(
    val list: List<SavePhotoResponseObject>?,
    val versionUpdated: Int?
)
