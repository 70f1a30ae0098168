/*
 * Pairs a nullable link string with a nullable integer id as one immutable value.
 */
package com.galrerio.model.rest

data class SavePhotoResponseObject(
    val link: String?,
    val id: Int?
)
