/*
 * Has the same shape as SavePhotoRest, except that the list holds PhotoStore entries instead of
 * Photo objects.
 */
package com.galrerio.model.rest

import com.galrerio.model.PhotoStore

data class SavePhotoStoreRest(
    val list: List<PhotoStore>?,
    val idStore: String?,
    val nameOfDatabase:String?,
    val versionDatabaseServer:Int?,
    val versionDatabaseLocal:Int?
)
