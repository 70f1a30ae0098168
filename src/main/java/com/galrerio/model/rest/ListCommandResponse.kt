/*
 * Wraps a nullable CommandInServer list, so null and an empty list stay distinct.
 */
package com.galrerio.model.rest

data class ListCommandResponse (
    val list: List<CommandInServer>?
)
