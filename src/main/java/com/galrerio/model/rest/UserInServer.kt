/*
 * Carries an email and password pair in one immutable value, and either field may be null.
 */
package com.galrerio.model.rest

data class UserInServer (
    val email:String?,
    val password:String?
)
