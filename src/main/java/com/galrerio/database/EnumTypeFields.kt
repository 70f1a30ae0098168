/*
 * Maps each field kind to an SQL type word in desc; ENUM and MODEL both use INT, and DATEMIL uses
 * DATE.
 */
package com.galrerio.database

enum class EnumTypeFields(val desc: String) {
    CHAR("CHAR"),
    DATE("DATE"),
    INT("INT"),
    DOUBLE("DOUBLE"),
    FLOAT("FLOAT"),
    REAL("REAL"),
    ENUM("INT"),
    MODEL("INT"),
    VARCHAR("VARCHAR"),
    DATEMIL("DATE")
}
