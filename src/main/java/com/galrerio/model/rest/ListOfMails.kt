package com.galrerio.model.rest

/**
 * One user e-mail sent with DatabaseClearRest.emailsOfUsers.
 */
class ListOfMails {
    var email: String? = null
}
