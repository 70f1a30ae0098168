/*
 * Gives three ways to express an expense payment, with ids 0 to 2 returned by getId for EnumField.
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class EnumTypeExpensePayment(val idEnum: Int) : EnumField {
    PERCENT(
        idEnum = 0
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    VALUE(
        idEnum = 1
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    BOTH(
        idEnum = 2
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): EnumTypeExpensePayment? {
                // Returns null when the id is null or outside 0 to 2.
                return enumValues<EnumTypeExpensePayment>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
