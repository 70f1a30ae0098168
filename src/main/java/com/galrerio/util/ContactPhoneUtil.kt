/*
 * Reads contacts from the Android contacts provider through the ContentResolver. A contact's row
 * gives its id, name and has-phone flag, and the id then drives separate queries on the phone,
 * email and postal data tables. getPhoneContactByUri builds one ContactPhone from the first row
 * behind a URI. getPhoneContacts builds a ContactData list sorted by display name, with optional
 * filtering and paging. Each cursor is closed through use, and a null or empty cursor leaves the
 * result empty.
 */
package com.galrerio.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import com.galrerio.extension.zeroOrAbove

object ContactPhoneUtil {

    /**
     * Collects the NUMBER column of every phone row whose contact id matches, in cursor order.
     */
    private fun getPhoneNumber(context : Context, contactId : Long) : List<String> {

        val phoneNumbers = mutableListOf<String>()

        val phoneCursor = context.contentResolver.query(
            Phone.CONTENT_URI,
            null,
            Phone.CONTACT_ID + " =?",
            arrayOf(contactId.toString()),
            null
        )

        phoneCursor?.use { phones ->

            if (phones.moveToFirst()) {
                // moveToFirst guards the do-while so its body runs only when at least one row
                // exists.
                do{
                    val number = phones.getString(phones.getColumnIndex(Phone.NUMBER))
                    phoneNumbers.add(number)
                } while (phones.moveToNext())
            }

        }

        return phoneNumbers

    }

    /**
     * Same pattern as getPhoneNumber, reading Email.ADDRESS for each email row of the contact.
     */
    private fun getEmailAddress(context: Context, contactId: Long) : List<String> {

        val emails = mutableListOf<String>()

        val emailCursor : Cursor? = context.contentResolver.query(
            Email.CONTENT_URI,
            null,
            Email.CONTACT_ID + " =?",
            arrayOf(contactId.toString()),
            null
        )

        emailCursor?.use { mail ->

            if (mail.moveToFirst()) {
                do{
                    val email = mail.getString(mail.getColumnIndex(Email.ADDRESS))
                    emails.add(email)
                } while (mail.moveToNext())
            }

        }

        return emails

    }

    /**
     * Builds one address per postal row, and each null column becomes "" so the constructor always
     * gets non-null strings.
     */
    private fun getAddress(context: Context, contactId : Long) : List<ContactPhoneAddress> {

        val addresses = mutableListOf<ContactPhoneAddress>()

        val addressCursor : Cursor? = context.contentResolver.query(
            StructuredPostal.CONTENT_URI,
            null,
            Email.CONTACT_ID + " =?",
            arrayOf(contactId.toString()),
            null
        )

        addressCursor?.use { location ->

            /*
            * data4 => street
            * data7 => city
            * data10 => country
            * data8 => state
            * data9 => zip
            * */

            if (location.moveToFirst()) {
                do{
                    // Arguments follow the constructor order (street, city, state, zip, country),
                    // not the column numbering, so data8 comes before data9 and data10.
                    val address = ContactPhoneAddress(
                            location.getString(location.getColumnIndex("data4")) ?: "",
                            location.getString(location.getColumnIndex("data7")) ?: "",
                            location.getString(location.getColumnIndex("data8")) ?: "",
                            location.getString(location.getColumnIndex("data9")) ?: "",
                            location.getString(location.getColumnIndex("data10")) ?: ""
                    )
                    addresses.add(address)
                } while (location.moveToNext())
            }

        }

        return addresses

    }

    /**
     * Only the first row of the URI's cursor is used; if the query returns null or no rows, the
     * result has an empty name and empty lists.
     */
    fun getPhoneContactByUri(uri: Uri, context: Context) : ContactPhone {

        val phones : MutableList<String> = mutableListOf()

        val emails : MutableList<String> = mutableListOf()

        val addresses : MutableList<ContactPhoneAddress> = mutableListOf()

        val cursor = context.contentResolver.query(uri, CONTACT_PROJECTION, null,null,null)

        var contactName = ""

        cursor?.use { contacts ->
            if (contacts.moveToFirst()){

                val index = contacts.getColumnIndex(ContactsContract.Contacts._ID).zeroOrAbove()
                val contactId = contacts.getLong(index)

                val cName = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME).zeroOrAbove())
                if (cName != null)
                    contactName = cName

                val hasPhone = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER).zeroOrAbove())
                // HAS_PHONE_NUMBER arrives as a string and is parsed, and the phone table is
                // queried only when it is positive; the email and address lookups below run
                // regardless.
                if (hasPhone.toInt() > 0) {
                    for (phone in getPhoneNumber(context, contactId))
                        phones.add(phone)
                    }

                //get email and address
                for (email in getEmailAddress(context, contactId))
                    emails.add(email)


                for (add in getAddress(context, contactId))
                    addresses.add(add)

            }


        }

        // The lists are filled in place by the loops above, so they are empty when the cursor had
        // no row.
        return ContactPhone(
                contactName,
                phones,
                emails,
                addresses
        )

    }

    /**
     * A blank searchPattern means no filter; otherwise names are matched with LIKE %pattern%.
     * LIMIT and OFFSET are appended to the sort clause only when limit > 0 and offset > -1: limit
     * 20, offset 40 gives "display_name ASC LIMIT 20 OFFSET 40", while the defaults (-1, -1) give
     * only the ascending sort.
     */
    fun getPhoneContacts(context: Context, searchPattern: String = "", retrieveAvatar: Boolean = true, limit: Int = -1, offset: Int = -1): List<ContactData> {
        val contacts: MutableList<ContactData> = mutableListOf()

        val projection: Array<String> = CONTACT_PROJECTION

        val cursorWithContacts = context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                projection,
                if (!searchPattern.isBlank()) ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?" else null,
                if (!searchPattern.isBlank()) arrayOf("%$searchPattern%") else null,
                if (limit > 0 && offset > -1) "${ContactsContract.Contacts.DISPLAY_NAME} ASC LIMIT $limit OFFSET $offset" else  "${ContactsContract.Contacts.DISPLAY_NAME} ASC"
        )

        cursorWithContacts?.use { contactCursor ->

            // Iterate every contact in the phone
            if (contactCursor.moveToFirst()) {
                do {

                    // Indexes 0, 2 and 3 match _ID, DISPLAY_NAME and HAS_PHONE_NUMBER in
                    // CONTACT_PROJECTION, so reordering that array breaks these reads.
                    val contactId = contactCursor.getLong(contactCursor.getColumnIndex(projection[0]))
                    val name = contactCursor.getString(contactCursor.getColumnIndex(projection[2])) ?: ""

                    val phoneNumbers: MutableList<String> = mutableListOf()

                    // If the contact has a phone number, query it
                    val hasPhone = contactCursor.getString(contactCursor.getColumnIndex(projection[3]))
                    // Each contact with a phone triggers one more provider query, so the cost
                    // grows with the number of contacts returned.
                    if (hasPhone.toInt() > 0) {

                        getPhoneNumber(context, contactId).forEach { number ->
                            phoneNumbers.add(number)
                        }

                    }

                    // Create Contact object and add it to the list
                    contacts.add(ContactData(contactId, name, phoneNumbers))

                } while (contactCursor.moveToNext())
            }
        }

        // Order follows the cursor, which is ascending by display name.
        return contacts
    }

}
