/*
 * Wraps a list of UserAux entries in one mutable holder.
 */
package com.galrerio.ui.viewmodels

data class ListUserAux(
    var users : List<UserAux>
)
