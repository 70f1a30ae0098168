/*
 * One contact's id, display name and phone numbers from a list query.
 */
package com.galrerio.util

data class ContactData(
        val contactId : Long,
        val name : String,
        val phoneNumber : List<String>
)
