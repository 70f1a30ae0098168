/*
 * Lets an enum expose an integer id through getId.
 */
package com.galrerio.database

interface EnumField {
    fun getId():Int
}
