/*
 * Bundles a nullable list of Photo objects with a store id, a database name and two database
 * version numbers, every field nullable.
 */
package com.galrerio.model.rest

import com.galrerio.model.Photo

data class SavePhotoRest(
    val list: List<Photo>?,
    val idStore: String?,
    val nameOfDatabase:String?,
    val versionDatabaseServer:Int?,
    val versionDatabaseLocal:Int?
)
