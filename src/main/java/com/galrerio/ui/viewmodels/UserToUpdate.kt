/*
 * Mutable holder of a user's id, type, email and putNullLogin value.
 */
package com.galrerio.ui.viewmodels

import androidx.annotation.Keep

@Keep
class UserToUpdate {
    var idUser: Int? = null
    var typeUser: Int? = null
    var putNullLogin: Int? = null
    var email: String? = null
}
