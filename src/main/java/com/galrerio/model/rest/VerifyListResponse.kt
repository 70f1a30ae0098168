/*
 * Pairs a nullable list of integers with a nullable updated version number.
 */
package com.galrerio.model.rest

data class VerifyListResponse (
    val list: List<Int>?,
    val updatedVersion:Int?
)
