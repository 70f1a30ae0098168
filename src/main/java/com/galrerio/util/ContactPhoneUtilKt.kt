/*
 * Holds the contact projection shared by ContactPhoneUtil's queries; JvmName fixes the facade
 * class name seen from Java.
 */
@file:JvmName("ContactPhoneUtilKt")

package com.galrerio.util

import android.provider.ContactsContract

// Define the projection
private const val COLUMN_HAS_EMAIL = "has_email"
/**
 * run's receiver is not used, so the array is the value; column positions are read by index
 * elsewhere.
 */
@JvmField
internal val CONTACT_PROJECTION = ContactsContract.Contacts.Photo.CONTENT_DIRECTORY.run {
     arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHONETIC_NAME

    )
}
