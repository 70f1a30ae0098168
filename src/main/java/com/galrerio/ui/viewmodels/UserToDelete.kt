/*
 * Mutable holder of the user, store and admin credentials for a deletion.
 */
package com.galrerio.ui.viewmodels

import androidx.annotation.Keep

@Keep
class UserToDelete {
    var idUser: Int? = null
    var idStore: String? = null
    var emailUserAdmin: String? = null
    var passwordAdmin: String? = null
}
