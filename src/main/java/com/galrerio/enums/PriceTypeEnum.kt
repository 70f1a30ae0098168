/*
 * Lists the price types, each with a numeric id that every constant returns through
 * EnumField.getId. Find.getEnum maps a stored id back to its type, giving null for a null or
 * unknown id.
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class PriceTypeEnum(val idEnum: Int) : EnumField{
    SALE(0){
        override fun getId(): Int = idEnum
    },
    WHOLESALE(1){
        override fun getId(): Int = idEnum
    },
    CUSTOM(2){
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): PriceTypeEnum? {
                return PriceTypeEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
