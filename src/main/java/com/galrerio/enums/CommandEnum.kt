/*
 * Names the three write commands: insert, delete and update.
 */
package com.galrerio.enums

enum class CommandEnum {
    INSERT,
    DELETE,
    UPDATE
}
