/*
 * Pairs a nullable email with a nullable language string in one data class.
 */
package com.galrerio.model.rest

data class PasswordResetRest(
    val email: String?,
    val language: String?
)
