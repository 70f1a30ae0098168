/*
 * Request body for a password change, carrying the user, new and current passwords, and device id.
 */
package com.galrerio.model.rest

data class ChangePasswordRest(val idUser: String?, val password: String?,
                              val actualPassword: String?, val idDevice: String?)
