/*
 * Lists command kinds with ids starting at 1, not 0. Each constant returns its id through
 * EnumField.getId, and Find.getEnum maps a stored id back to its command.
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class TypeCommandEnum(val idEnum: Int) : EnumField {
    SQL(1) {
        override fun getId(): Int = idEnum

    },
    UPDATE_STOCK(2){
        override fun getId(): Int = idEnum
    },
    PHOTO(3) {
        override fun getId(): Int = idEnum

    };

    class Find {
        companion object {
            /**
             * An id of 0, any id above 3, or null finds no command and returns null.
             */
            fun getEnum(id: Int?): TypeCommandEnum? {
                return TypeCommandEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
