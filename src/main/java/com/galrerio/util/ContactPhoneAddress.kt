/*
 * One postal address, with each part an empty string when missing.
 */
package com.galrerio.util

data class ContactPhoneAddress (
        val street : String,
        val city : String,
        val state : String,
        val zipCode : String,
        val country : String
){

}
