/*
 * A contact's full details, with a multi-line toString that shows every field.
 */
package com.galrerio.util

data class ContactPhone(
    val name : String,
    val phoneNumbers : List<String>,
    val emails : List<String>,
    val addresses : List<ContactPhoneAddress>
) {
    override fun toString(): String {
        return "{name=$name,\nphones=$phoneNumbers,\nemail=$emails,\naddresses=$addresses}"
    }
}
