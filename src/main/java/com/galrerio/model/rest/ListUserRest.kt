/*
 * Wraps a nullable list of UserInServer items as one data-class value.
 */
package com.galrerio.model.rest

data class ListUserRest(val list: List<UserInServer>?)
