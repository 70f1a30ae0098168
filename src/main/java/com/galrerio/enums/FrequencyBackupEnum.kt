/*
 * Defines the backup frequencies NEVER, DAILY and WEEKLY with ids 0 to 2. getId returns those ids
 * for EnumField.
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class FrequencyBackupEnum(val idEnum: Int, val desc: String) : EnumField {
    NEVER(
        idEnum = 0,
        desc = "desc"
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DAILY(
        idEnum = 1,
        desc = "desc"
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    WEEKLY(
        idEnum = 2,
        desc = "desc"
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): FrequencyBackupEnum? {
                // A null id or an id outside 0 to 2 returns null.
                return enumValues<FrequencyBackupEnum>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
