/*
 * Direction of a movement: each direction has a stored id and a sign string. POSITIVE has "+" and
 * NEGATIVE has "-".
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class EnumMovimentAddType(val idEnum: Int, val signal:String): EnumField {
    POSITIVE(0, "+"),
    NEGATIVE (1, "-"),
    NEUTRAL(2, "");

    override fun getId(): Int = idEnum

    class Find {
        companion object{
            /**
             * The explicit null check means a null id returns null. Ids other than 0, 1 or 2 also
             * return null, and getEnum(1) returns NEGATIVE.
             */
            fun getEnum(id: Int?): EnumMovimentAddType? {
                var result: EnumMovimentAddType? = null
                for (e in EnumMovimentAddType.values()) {
                    if (id  != null &&  id == e.idEnum) {
                        result = e
                        break
                    }
                }
                return result
            }
        }
    }
}
