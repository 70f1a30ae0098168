/*
 * Mutable holder whose properties all default to null, including the list of ListOfMails entries.
 */
package com.galrerio.model.rest

class DatabaseClearRest {
    var email: String? = null
    var password: String? = null
    var nameDatabase: String? = null
    var idStore: String? = null
    var emailsOfUsers: List<ListOfMails>? = null
}
