/*
 * Holds a contact's name and phone number as an immutable value pair.
 */
package com.galrerio.model

data class ContactPhone(
    val name: String,
    val number: String
)
